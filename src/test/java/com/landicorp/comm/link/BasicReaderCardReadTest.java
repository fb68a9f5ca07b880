/*
 * Plugs an M35Reader into CCommControllerEx and then issues BasicReader requests one at a time,
 * each with a listener that appends a line to events. After each request, await idles the main
 * looper until the running count of events is reached, so every step finishes before the next one
 * starts. The test runs in three phases, each ending in one exact assertion on events: a magnetic
 * read and a card-gone failure, then a PIN-key load and a PIN block, then a chip trade. Events is
 * cleared between phases, so the counts given to await start again from 1.
 */
package com.landicorp.comm.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.landicorp.comm.link.emv.CardCheckParams;
import com.landicorp.comm.link.emv.CardData;
import com.landicorp.comm.link.emv.CardResponse;
import com.landicorp.comm.link.emv.CardResult;
import com.landicorp.comm.link.emv.DataEvent;
import com.landicorp.comm.link.emv.DisplayRequest;
import com.landicorp.comm.link.emv.EmvTradeParams;
import com.landicorp.comm.link.emv.TradeResult;
import com.landicorp.comm.util.HexUtil;
import com.landicorp.comm.util.TlvParser;
import com.lanlador.framework.pay.core.PinBlockUtils;
import com.landicorp.robert.comm.api.ConnectionType;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.robert.comm.control.CCommControllerEx;

import java.util.ArrayList;
import java.util.List;

import landi.M35Reader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** One card read through BasicReader, AudioJackManager and the audio modem, against the reader stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class BasicReaderCardReadTest {
    /**
     * Filled in the order the callbacks fire, so the final toString comparisons also check that
     * order.
     */
    private final List<String> events = new ArrayList<String>();

    @Test
    public void readsTheSwipedCard() throws Exception {
        // A wired headset is set as plugged in before connecting with the AUDIOJACK type.
        Context context = RuntimeEnvironment.getApplication();
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        M35Reader device = new M35Reader("M35A0001");
        // The last argument picks the card kind: false is reported as MAGNETIC_CARD and true,
        // further down, as IC_CARD. Track 2 is given with '=' and comes back with 'D' in its
        // place.
        device.insert("6222021234567890", "6222021234567890=25121010000", "2512", false);
        // The device is plugged in before BasicReader is initialised and connected.
        CCommControllerEx.plug(device);

        BasicReader reader = BasicReader.getInstance();
        reader.init(context);
        DeviceInfo jack = new DeviceInfo();
        jack.setType(ConnectionType.AUDIOJACK);
        reader.connect(jack, new ConnectionListener() {
            public void onOpen() {
                events.add("open");
            }

            public void onClose() {
                events.add("closed");
            }
        });
        // The counts given to await are cumulative: 1 for open, 2 after the serial number, 3 after
        // the card type, 4 after the card data.
        await(1);
        reader.requestDeviceInfo(new DataEventListener() {
            public void onDataEvent(DataEvent event) {
                events.add("sn " + event.terminalCode);
            }

            public void onFailure(int code, String message) {
                events.add("error " + code);
            }
        });
        await(2);
        // The amount is a 12-digit string, here 1.00 in minor units.
        reader.waitForCard(CheckCardType.MAGNETIC_IC_CARD, "000000000100", null, new DataCallback() {
            public void onData(CardType type) {
                events.add("card " + type);
            }

            public void onFailure(int code, String message) {
                events.add("error " + code);
            }
        });
        await(3);
        reader.checkCard(new CardCheckParams(), new CardDataListener() {
            public void onCardData(String pan, String track2, String track3, String expiry) {
                events.add(pan + " " + track2 + " " + track3 + " " + expiry);
            }

            public void onFailure(int code, String message) {
                events.add("error " + code);
            }
        });
        await(4);

        // With the card gone the reader answers SW 8E11, which reaches the listener as a failure.
        device.insert(null, null, null, false);
        reader.waitForCard(CheckCardType.MAGNETIC_IC_CARD, "000000000100", null, new DataCallback() {
            public void onData(CardType type) {
                events.add("card " + type);
            }

            public void onFailure(int code, String message) {
                // The code is printed in hex, so 0x8E11 appears as "8e11".
                events.add("error " + Integer.toHexString(code));
            }
        });
        await(5);

        assertEquals("[open, sn M35A0001, card MAGNETIC_CARD, "
                + "6222021234567890 6222021234567890D25121010000 null 2512, error 8e11]", events.toString());
        // Each entry shows the INS and P1 of one command sent, in request order: device info, wait
        // for card, check card, and wait for card again.
        assertEquals("[0004, 0101, 8A04, 0101]", device.commands.toString());

        // Sign-in loads the PIN key (code, sub-code, key, check value); the reader refuses a key
        // whose check value does not match. Then the card's PAN, and the PIN block under that key.
        events.clear();
        // The card was removed in the last phase, so it is inserted again for the PIN phase.
        device.insert("6222021234567890", "6222021234567890=25121010000", "2512", false);
        // Sixteen key bytes whose two halves are equal, which the comment at the PIN-block
        // assertion relies on.
        String key = "0123456789ABCDEF0123456789ABCDEF";
        // The first load has check value 00000000 and must come back as error 6a80. The second,
        // with the matching check value, must report loaded.
        reader.sendEmvAuth(keyLoad(key + "00000000"), new DoneListener() {
            public void onDone() {
                events.add("loaded");
            }

            public void onFailure(int code, String message) {
                events.add("error " + Integer.toHexString(code));
            }
        });
        await(1);
        reader.sendEmvAuth(keyLoad(key + "D5D44FF7"), new DoneListener() {
            public void onDone() {
                events.add("loaded");
            }

            public void onFailure(int code, String message) {
                events.add("error " + Integer.toHexString(code));
            }
        });
        await(2);
        // The listener receives the PAN of the inserted card.
        reader.sendPinParams(new CardResponse(), new MessageListener() {
            public void onMessage(String pan) {
                events.add(pan);
            }

            public void onFailure(int code, String message) {
                events.add("error " + Integer.toHexString(code));
            }
        });
        await(3);
        DisplayRequest pin = new DisplayRequest();
        // The PAN goes in tag FF07 and the clear PIN in tag FF03. The reader answers with the PIN
        // block encrypted under the loaded key.
        pin.tagFF07 = "6222021234567890";
        pin.tagFF03 = "123456";
        pin.tagFF42 = (byte) 0;
        reader.requestText(pin, new TextListener() {
            public void onText(String block) {
                events.add(block);
            }

            public void onFailure(int code, String message) {
                events.add("error " + Integer.toHexString(code));
            }
        });
        await(4);
        // A key whose halves are equal makes DES-EDE plain DES, so the app's own format-0 builder
        // gives the block to expect.
        assertEquals("[error 6a80, loaded, 6222021234567890, "
                + PinBlockUtils.buildPinBlock("6222021234567890", "123456", "0123456789ABCDEF").toUpperCase() + "]",
                events.toString());

        // A chip card: the reader selects the application, gives the card data, then asks to go
        // online with the cryptogram data (field 55) for the amount asked.
        events.clear();
        device.insert("6222021234567890", "6222021234567890=25121010000", "2512", true);
        // The trade amount 000000001250 is used both here and in the trade parameters. The ARQC
        // check below expects it back.
        reader.waitForCard(CheckCardType.MAGNETIC_IC_CARD, "000000001250", null, new DataCallback() {
            public void onData(CardType type) {
                events.add("card " + type);
            }

            public void onFailure(int code, String message) {
                events.add("error " + Integer.toHexString(code));
            }
        });
        await(1);
        EmvTradeParams trade = new EmvTradeParams();
        trade.setTransactionType((byte) 0);
        trade.setAmount("000000001250");
        trade.setDate("261214");
        trade.setTime("103000");
        reader.startPboc(trade, new WriteEventListener() {
            public void onWriteEvent(CardData card) {
                events.add(card.getPan() + " " + card.getTrack2() + " " + card.getExpiry() + " " + card.getTrack3());
            }

            public void onFailure(int code, String message) {
                events.add("error " + Integer.toHexString(code));
            }
        }, new ReadEventListener() {
            public void onReadEvent(TradeResult result) {
                // The ARQC is decoded as TLV, and its 9F02 value, 6 bytes in hex, must equal the
                // amount asked for.
                events.add(result.getDecision() + " "
                        + HexUtil.toHex(TlvParser.decode(result.getArqc()).get("9F02").getValue(), 6));
            }

            public void onFailure(int code, String message) {
                events.add("error " + Integer.toHexString(code));
            }
        });
        // The chip phase makes three events: card type, card data, then the online request.
        await(3);
        // The card-data entry is ordered PAN, track 2, expiry, track 3, following the string built
        // in onWriteEvent.
        assertEquals("[card IC_CARD, 6222021234567890 6222021234567890D25121010000 2512 01, "
                + "ONLINE_REQUEST 000000001250]", events.toString());
    }

    /**
     * Builds the load with code and sub-code 0. Its data is the hex string decoded to bytes: the
     * 16-byte key followed by the 4-byte check value.
     */
    private static CardResult keyLoad(String keyAndCheck) {
        CardResult load = new CardResult();
        load.setCode((byte) 0);
        load.setSubCode((byte) 0);
        load.setData(HexUtil.fromHex(keyAndCheck));
        return load;
    }

    /**
     * Runs at most 400 rounds of idle-then-sleep-25-ms, about 10 s, and stops as soon as count
     * events exist. Idling the main looper delivers callbacks posted to it. On timeout the
     * assertion message shows the events collected so far.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 400 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(events.toString(), events.size() >= count);
    }
}
