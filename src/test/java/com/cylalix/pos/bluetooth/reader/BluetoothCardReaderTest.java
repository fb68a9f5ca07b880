package com.cylalix.pos.bluetooth.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.cylalix.bluetooth.util.BluetoothPairing;
import com.cylalix.device.control.DeviceListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.cylalix.standin.Card;
import com.cylalix.standin.CylalixReader;
import com.cylalix.standin.ReaderSocketShadow;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ReaderSocketShadow.class)
public class BluetoothCardReaderTest {
    private static final String ADDRESS = "00:11:22:33:44:55";
    private static final String MASTER = "0123456789ABCDEFFEDCBA9876543210";
    private static final String PIN_KEY = "1F2E3D4C5B6A79880011223344556677";
    private static final String MAC_KEY = "A1B2C3D4E5F60718293A4B5C6D7E8F90";
    private static final String TRACK_KEY = "00112233445566778899AABBCCDDEEFF";

    /** Sign-in, card read and PIN through the SDK's frames to the reader, then disconnect. */
    @Test
    public void signsInAndReadsTheStripeCardAndPin() throws Exception {
        Events events = readThrough(new Card("6222021234567890123", "6222021234567890123=25121010000012345", "2512",
                "123456", false, 0));

        assertEquals("true", events.get("stateChanged"));
        assertEquals("true", events.get("flag"));
        assertEquals("6222021234567890123", events.get("cardNumber"));
        assertEquals("6222021234567890123d25121010000012345f", events.get("track2"));
        assertEquals("2512", events.get("expiry"));
        assertEquals("10000001", events.get("terminalNo"));
        assertEquals(hexOf("CY-0042".getBytes("US-ASCII")), events.get("chipNumber"));
        byte[] block = des3(hex(PIN_KEY), hex(events.get("pin")), Cipher.DECRYPT_MODE);
        byte[] pan = hex("0000123456789012");
        for (int i = 0; i < 8; i++) {
            block[i] ^= pan[i];
        }
        assertEquals("06123456ffffffff", hexOf(block));
        assertFalse(BluetoothPairing.connected);
    }

    /** A chip card comes back through the IC branch, with the amount and date the reader was sent. */
    @Test
    public void readsTheChipCardWithTheAmountSent() throws Exception {
        Events events = readThrough(new Card("6217001234567890", "6217001234567890=26011200000000000", "2601",
                "8888", true, 1));

        assertEquals("6217001234567890", events.get("icCard"));
        assertEquals("01", events.get("sequence"));
        String chip = events.get("icData");
        assertTrue(chip, chip.startsWith("9f0206000000000100" + "9a03261214" + "9c0100" + "9f3704"));
        assertEquals(16, events.get("icPin").length());
    }

    private static Events readThrough(Card card) throws Exception {
        // the phone's Bluetooth is on (the SDK keeps the adapter of the first run in a static)
        BluetoothAdapter.getDefaultAdapter().enable();
        CylalixReader device = new CylalixReader("CY-0042", "898310048990001", "10000001", hex(MASTER));
        device.insert(card);
        CylalixReader.place(ADDRESS, device);
        final Events events = new Events();
        final BluetoothCardReader reader = new BluetoothCardReader(RuntimeEnvironment.getApplication());
        reader.setListener(events);
        offMainThread(new Runnable() {
            @Override
            public void run() {
                reader.send(ADDRESS);
                reader.setPath(wrap(PIN_KEY) + wrap(MAC_KEY) + wrap(TRACK_KEY));
                reader.sendData(new byte[] {0x00, 0x00, 0x01}, "100", "261214093000", (byte) 0x31);
                reader.start();
            }
        });
        return events;
    }

    /** Runs the reader calls as the app does, off the main thread, while the main looper delivers. */
    private static void offMainThread(Runnable calls) throws InterruptedException {
        Thread t = new Thread(calls);
        t.start();
        long end = System.currentTimeMillis() + 20000;
        while (t.isAlive() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertFalse("reader calls did not finish", t.isAlive());
        // lets the SDK's frame thread reach its timeout and end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(50);
    }

    /** A working key under the master key, then the first 4 bytes of its check value. */
    private static String wrap(String key) {
        byte[] k = hex(key);
        return hexOf(des3(hex(MASTER), k, Cipher.ENCRYPT_MODE))
                + hexOf(des3(k, new byte[8], Cipher.ENCRYPT_MODE)).substring(0, 8);
    }

    private static byte[] des3(byte[] key16, byte[] data, int mode) {
        try {
            byte[] k = new byte[24];
            System.arraycopy(key16, 0, k, 0, 16);
            System.arraycopy(key16, 0, k, 16, 8);
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(mode, new SecretKeySpec(k, "DESede"));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static String hexOf(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xFF));
        }
        return sb.toString();
    }

    private static final class Events implements DeviceListener {
        private final Map<String, String> seen = new HashMap<String, String>();

        synchronized String get(String name) {
            return seen.get(name);
        }

        private synchronized void put(String name, String value) {
            seen.put(name, value);
        }

        @Override
        public void onStateChanged(boolean state) {
            put("stateChanged", String.valueOf(state));
        }

        @Override
        public void onFlag(boolean state) {
            put("flag", String.valueOf(state));
        }

        @Override
        public void onToggle(boolean state) {
            put("toggle", String.valueOf(state));
        }

        @Override
        public void onStatus(String data) {
            put("status", data);
        }

        @Override
        public void onText(String data) {
            put("text", data);
        }

        @Override
        public void onDeviceInfo(String chipNumber, String terminalNo, String track2, String pin, String random,
                String cardNumber, String sequence, String icData) {
            put("icCard", cardNumber);
            put("sequence", sequence);
            put("icData", icData);
            put("icPin", pin);
        }

        @Override
        public void onRecordInfo(String formatId, String chipNumber, String terminalNo, String track1,
                String track2, String track3, String pin, String random, String cardNumber, String expiry,
                String holder) {
            put("chipNumber", chipNumber);
            put("terminalNo", terminalNo);
            put("track2", track2);
            put("pin", pin);
            put("cardNumber", cardNumber);
            put("expiry", expiry);
        }

        @Override
        public void onEvent(String code, int type, String detail) {
            put("event", code + " " + detail);
        }
    }
}
