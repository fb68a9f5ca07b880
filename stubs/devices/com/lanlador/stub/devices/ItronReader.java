/*
 * Stand-in for an itron card reader, not the vendor's code: the device behind the audio jack of
 * com.itron.cswiper4.CSwiper (CSwiper.plug puts it in) and behind the Bluetooth link of
 * com.itron.protol.android.BLECommandController (BLECommandController.plug switches it on in range,
 * under its Bluetooth name and address). It answers from the card the run gives it. Its serial is
 * the KSN (the PSAM number over Bluetooth); it shows the card number masked. Over the jack a swiped
 * track 2 leaves encrypted under a fresh working key, which leaves encrypted under the master key. Over Bluetooth the working keys
 * arrive encrypted under the master key with a check value, track 2 leaves encrypted under the track
 * key, and the PIN the holder types on the reader leaves as an ISO 9564 format 0 block under the PIN
 * key. Tracks are packed BCD ('=' as D), padded with F, triple DES ECB. The slip lines it prints
 * are kept in printed, as a paper roll keeps them.
 */
package com.lanlador.stub.devices;

import com.itron.cswiper4.AudioReader;
import com.itron.protol.android.BleReader;
import com.itron.protol.android.CommandReturn;
import com.itron.protol.android.CommunicationListener;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

public final class ItronReader implements AudioReader, BleReader {
    private final String name;
    private final String address;
    private final String ksn;
    private final byte[] masterKey;
    private final BlockingQueue<String[]> slot = new LinkedBlockingQueue<String[]>();
    private final SecureRandom random = new SecureRandom();
    private volatile byte[] pinKey;
    private volatile byte[] trackKey;
    public final List<String> printed = new CopyOnWriteArrayList<String>();

    /** @param masterKey 16 bytes (double-length DES) */
    public ItronReader(String name, String address, String ksn, byte[] masterKey) {
        this.name = name;
        this.address = address;
        this.ksn = ksn;
        this.masterKey = masterKey;
    }

    /** The holder swipes a card: PAN, track 2 ("digits=digits"), expiry YYMM, PIN. */
    public void swipe(String pan, String track2, String expiry, String pin) {
        slot.add(new String[] {pan, track2, expiry, pin});
    }

    private String[] waitForCard(int seconds) {
        try {
            return slot.poll(Math.min(seconds, 30), TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }

    // ---- the audio jack ----

    @Override
    public String ksn() {
        return ksn;
    }

    @Override
    public int repairKeys() {
        return 0;
    }

    @Override
    public Reading read(String amount, int timeout) {
        String[] card = waitForCard(timeout);
        if (card == null) {
            return null;
        }
        byte[] workingKey = new byte[16];
        random.nextBytes(workingKey);
        Reading r = new Reading();
        r.encTrack2 = AudioSwiper.hex(AudioSwiper.des(Cipher.ENCRYPT_MODE, workingKey, AudioSwiper.bcd(card[1])));
        r.encWorkingKey = AudioSwiper.hex(AudioSwiper.des(Cipher.ENCRYPT_MODE, masterKey, workingKey));
        r.track2Length = card[1].length();
        r.maskedPan = AudioSwiper.masked(card[0]);
        r.expiryDate = card[2];
        return r;
    }

    @Override
    public int secondIssuance(String responseCode, byte[] issuerData) {
        return 0;
    }

    // ---- the Bluetooth link ----

    @Override
    public String name() {
        return name;
    }

    @Override
    public String address() {
        return address;
    }

    @Override
    public byte[] psamNo() {
        return ksn.getBytes(Charset.forName("US-ASCII"));
    }

    /** Each key is 16 bytes under the master key and the first 4 bytes of the clear key's encryption of zeros. */
    @Override
    public CommandReturn renewKey(byte[] pinKey, byte[] macKey, byte[] trackKey) {
        byte[] pin = unwrap(pinKey);
        byte[] track = unwrap(trackKey);
        CommandReturn ret = new CommandReturn();
        if (pin == null || unwrap(macKey) == null || track == null) {
            ret.Return_Result = 6;
            return ret;
        }
        this.pinKey = pin;
        this.trackKey = track;
        return ret;
    }

    private byte[] unwrap(byte[] keyAndCheck) {
        if (keyAndCheck == null || keyAndCheck.length != 20) {
            return null;
        }
        byte[] key = AudioSwiper.des(Cipher.DECRYPT_MODE, masterKey, Arrays.copyOf(keyAndCheck, 16));
        byte[] check = AudioSwiper.des(Cipher.ENCRYPT_MODE, key, new byte[8]);
        return Arrays.equals(Arrays.copyOf(check, 4), Arrays.copyOfRange(keyAndCheck, 16, 20)) ? key : null;
    }

    @Override
    public CommandReturn readCard(String amount, boolean pin, String transType, int timeout,
                                  CommunicationListener listener) {
        CommandReturn ret = new CommandReturn();
        if (trackKey == null) {
            ret.Return_Result = 6;
            return ret;
        }
        listener.onWaitingcard();
        String[] card = waitForCard(timeout);
        if (card == null) {
            listener.onTimeout();
            ret.Return_Result = 2;
            return ret;
        }
        Charset ascii = Charset.forName("US-ASCII");
        ret.Return_PSAMNo = psamNo();
        ret.Return_CardNo = card[0].getBytes(ascii);
        ret.Return_ENCCardNo = AudioSwiper.masked(card[0]).getBytes(ascii);
        ret.Return_PSAMTrack = AudioSwiper.des(Cipher.ENCRYPT_MODE, trackKey, AudioSwiper.bcd(card[1]));
        if (pin) {
            listener.onWaitingPin();
            ret.Return_PSAMPIN = AudioSwiper.des(Cipher.ENCRYPT_MODE, pinKey, AudioSwiper.pinBlock(card[0], card[3]));
        }
        return ret;
    }

    @Override
    public CommandReturn writeBack(String responseCode, byte[] issuerData) {
        return new CommandReturn();
    }

    @Override
    public CommandReturn print(String[] lines) {
        printed.addAll(Arrays.asList(lines));
        return new CommandReturn();
    }
}
