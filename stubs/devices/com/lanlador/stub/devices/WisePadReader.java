/*
 * Stand-in for a BBPOS WisePad, the Bluetooth reader with a PIN pad behind
 * com.bbpos.wisepad.WisePadController, not the vendor's code; it reads stripes only. The phone knows
 * it by its Bluetooth name at its address. It answers from the card the run swipes through it, as
 * AudioSwiper does (track 2 under a fresh working key, sent under its master key), with the card
 * number as its PAN, and the holder's PIN leaves as an ISO 9564 format 0 PIN block, DES-encrypted under the
 * first 8 bytes of that working key as sent (as the gateway reads the pad's PIN).
 */
package com.lanlador.stub.devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.bbpos.wisepad.WisePadController;

import java.util.Hashtable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

public final class WisePadReader implements WisePadController.Reader {
    private final String address;
    private final String ksn;
    private final byte[] masterKey;
    private final BlockingQueue<String[]> slot = new LinkedBlockingQueue<String[]>();
    private String[] card;
    private String workingKey;

    /** @param masterKey 16 bytes (double-length DES) */
    public WisePadReader(String name, String address, String ksn, byte[] masterKey) {
        this.address = address;
        this.ksn = ksn;
        this.masterKey = masterKey;
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).setName(name);
    }

    /** The holder swipes a card: PAN, track 2 ("digits=digits"), expiry YYMM, and the PIN they type on the pad. */
    public void swipe(String pan, String track2, String expiry, String pin) {
        slot.add(new String[] {pan, track2, expiry, pin});
    }

    @Override
    public String address() {
        return address;
    }

    @Override
    public Hashtable<String, String> deviceInfo() {
        Hashtable<String, String> out = new Hashtable<String, String>();
        out.put("pinKsn", ksn);
        out.put("trackKsn", ksn);
        out.put("serialNumber", ksn);
        return out;
    }

    @Override
    public int waitForCard() {
        try {
            card = slot.poll(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            card = null;
        }
        return card == null ? 0 : 1;
    }

    @Override
    public Hashtable<String, String> swipeData() {
        Hashtable<String, String> out = AudioSwiper.stripe(masterKey, card);
        workingKey = out.get("encWorkingKey");
        out.remove("maskedPAN");
        out.put("PAN", card[0]);
        out.put("ksn", ksn);
        return out;
    }

    @Override
    public Hashtable<String, String> encryptPin(String pin) {
        byte[] block = AudioSwiper.pinBlock(card[0], pin);
        byte[] key = AudioSwiper.bcd(workingKey.substring(0, 16) + workingKey.substring(0, 16));
        Hashtable<String, String> out = new Hashtable<String, String>();
        out.put("epb", AudioSwiper.hex(AudioSwiper.des(Cipher.ENCRYPT_MODE, key, block)));
        out.put("ksn", ksn);
        out.put("randomNumber", "");
        out.put("encWorkingKey", workingKey);
        return out;
    }

    @Override
    public Hashtable<String, String> keypadPin() {
        return encryptPin(card[3]);
    }

    @Override
    public String emvCardNumber() {
        throw new UnsupportedOperationException("a stripe reader");
    }

    @Override
    public String onlineRequest(String amount, String epb) {
        throw new UnsupportedOperationException("a stripe reader");
    }

    @Override
    public boolean onlineResult(String tlv) {
        throw new UnsupportedOperationException("a stripe reader");
    }
}
