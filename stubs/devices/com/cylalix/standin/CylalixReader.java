// Stand-in for the Cylalix Bluetooth card reader (the device at the far end of the SPP socket), not
// the vendor's code.
package com.cylalix.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A reader switched on at a Bluetooth address. It reads CCID PC_to_RDR_XfrBlock frames (6F, length
 * in 4 bytes little-endian, slot, sequence, 3 more bytes, then the APDU) from the socket, answers
 * each with one RDR_to_PC_DataBlock (80, length, slot and sequence echoed, status, error, chain,
 * then data and status word), and sends a time-extension frame (status 80) first while it waits for
 * the card or the PIN. Commands (CLA F0):
 * <ul>
 * <li>B0 00: its serial number; B0 01: merchant id (15) and terminal id (8), both ASCII;</li>
 * <li>A5 02/03/04 (track, PIN, MAC key): 16-byte key under the master key, then the first 4 bytes
 * of the clear key's 3DES encryption of zeros as a check (6988 when it fails);</li>
 * <li>F0: reads the inserted card (8027 when there is none): card type (00 stripe, 01 chip), then
 * TLVs with 1-byte tags and lengths. Stripe: 01 PAN, 02 track 2, 03 track 3, 04 expiry, 05 service
 * code, 06 random number. Chip: 01 sequence number, 02 PAN, 03 chip data (9F02 amount, 9A date, 9C
 * type, 9F37 random, 5F34 sequence), 04 track 2, 05 random number. Digits are BCD, padded with F,
 * '=' sent as D;</li>
 * <li>F1: the card holder's PIN as an ISO 9564 format 0 block under the PIN key (6985 before a key
 * or a card);</li>
 * <li>D4: ends the transaction.</li>
 * </ul>
 */
public final class CylalixReader {
    private static final Map<String, CylalixReader> readers = new ConcurrentHashMap<String, CylalixReader>();

    private final String serial;
    private final String merchantId;
    private final String terminalId;
    private final byte[] masterKey;
    private final SecureRandom random = new SecureRandom();
    private volatile Card card;
    private Card cardRead;
    private final byte[][] keys = new byte[5][];

    public CylalixReader(String serial, String merchantId, String terminalId, byte[] masterKey) {
        this.serial = serial;
        this.merchantId = merchantId;
        this.terminalId = terminalId;
        this.masterKey = masterKey;
    }

    /** Switches the reader on at a Bluetooth address. */
    public static void place(String address, CylalixReader reader) {
        readers.put(address, reader);
    }

    static CylalixReader at(String address) {
        return readers.get(address);
    }

    /** Puts a card into the reader (null takes it out). */
    public void insert(Card card) {
        this.card = card;
    }

    Link attach(InputStream fromHost, OutputStream toHost) {
        Link link = new Link(fromHost, toHost);
        link.start();
        return link;
    }

    /** One connection: reads frames from the host and writes the answers back. */
    final class Link extends Thread {
        private final InputStream in;
        private final OutputStream out;
        private volatile boolean stopped;

        Link(InputStream in, OutputStream out) {
            super("cylalix-reader");
            setDaemon(true);
            this.in = in;
            this.out = out;
        }

        void finish() {
            stopped = true;
            interrupt();
        }

        @Override
        public void run() {
            try {
                while (!stopped) {
                    byte[] header = read(10);
                    if (header == null) {
                        return;
                    }
                    int length = (header[1] & 0xFF) | (header[2] & 0xFF) << 8 | (header[3] & 0xFF) << 16
                            | (header[4] & 0xFF) << 24;
                    if (header[0] != 0x6F || length < 0 || length > 1014) {
                        // RDR_to_PC_SlotStatus: command failed, command not supported.
                        write(new byte[] {(byte) 0x81, 0, 0, 0, 0, header[5], header[6], 0x40, 0, 0});
                        continue;
                    }
                    byte[] apdu = read(length);
                    if (apdu == null) {
                        return;
                    }
                    int ins = apdu.length > 1 ? apdu[1] & 0xFF : 0;
                    // In CCID a reader may send time-extension frames again and again while it
                    // waits; this stub sends exactly one and answers at once from whatever card is
                    // inserted then.
                    if (ins == 0xF0 || ins == 0xF1) {
                        write(new byte[] {(byte) 0x80, 0, 0, 0, 0, header[5], header[6], (byte) 0x80, 1, 0});
                    }
                    byte[] answer = answer(apdu);
                    byte[] frame = new byte[10 + answer.length];
                    frame[0] = (byte) 0x80;
                    frame[1] = (byte) answer.length;
                    frame[2] = (byte) (answer.length >> 8);
                    frame[5] = header[5];
                    frame[6] = header[6];
                    System.arraycopy(answer, 0, frame, 10, answer.length);
                    write(frame);
                }
            } catch (IOException e) {
                // the host went away
            }
        }

        private void write(byte[] frame) throws IOException {
            out.write(frame);
            out.flush();
        }

        /** Reads n bytes; null once the link is stopped. */
        private byte[] read(int n) {
            byte[] b = new byte[n];
            int got = 0;
            while (got < n) {
                if (stopped) {
                    return null;
                }
                try {
                    int r = in.read(b, got, n - got);
                    if (r < 0) {
                        return null;
                    }
                    got += r;
                } catch (IOException e) {
                    // the host's writing thread has ended; the next command comes from another
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException ie) {
                        return null;
                    }
                }
            }
            return b;
        }
    }

    synchronized byte[] answer(byte[] apdu) {
        if (apdu.length < 5 || (apdu[0] & 0xFF) != 0xF0) {
            return sw(0x6E00);
        }
        int lc = apdu[4] & 0xFF;
        if (apdu.length != 5 + lc) {
            return sw(0x6700);
        }
        int p1 = apdu[2] & 0xFF;
        byte[] data = Arrays.copyOfRange(apdu, 5, apdu.length);
        switch (apdu[1] & 0xFF) {
            case 0xB0:
                if (p1 == 0) {
                    return ok(ascii(serial));
                }
                if (p1 == 1) {
                    return ok(ascii(merchantId + terminalId));
                }
                return sw(0x6A86);
            case 0xA5:
                return loadKey(p1, data);
            case 0xF0:
                return readCard(data);
            case 0xF1:
                return pinBlock();
            case 0xD4:
                cardRead = null;
                return sw(0x9000);
            default:
                return sw(0x6D00);
        }
    }

    private byte[] loadKey(int slot, byte[] data) {
        if (data.length != 20) {
            return sw(0x6700);
        }
        if (slot < 2 || slot > 4) {
            return sw(0x6A86);
        }
        byte[] key = des3(masterKey, Arrays.copyOf(data, 16), Cipher.DECRYPT_MODE);
        byte[] check = des3(key, new byte[8], Cipher.ENCRYPT_MODE);
        if (!Arrays.equals(Arrays.copyOf(check, 4), Arrays.copyOfRange(data, 16, 20))) {
            return sw(0x6988);
        }
        keys[slot] = key;
        return sw(0x9000);
    }

    /** data: amount (6 BCD), time YYMMDDhhmmss (6 BCD), read mode, timeout, and the 3-byte type if given. */
    private byte[] readCard(byte[] data) {
        // The read mode and timeout bytes (data[12] and data[13]) are ignored in this stub, where
        // a reader given them would choose how and how long to wait; whether the card reads as
        // stripe or chip comes only from Card.chip.
        if (data.length != 14 && data.length != 17) {
            return sw(0x6700);
        }
        Card c = card;
        if (c == null) {
            return sw(0x8027);
        }
        cardRead = c;
        byte[] rnd = new byte[4];
        random.nextBytes(rnd);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!c.chip) {
            out.write(0);
            tlv(out, 1, bcd(c.pan));
            tlv(out, 2, bcd(c.track2));
            // Track 3 is always sent empty in this stub.
            tlv(out, 3, new byte[0]);
            tlv(out, 4, bcd(c.expiry));
            int sep = c.track2.indexOf('=');
            tlv(out, 5, bcd(c.track2.substring(sep + 5, sep + 8)));
            tlv(out, 6, rnd);
        } else {
            // An EMV card's chip data also holds an application cryptogram (9F26) and other card
            // tags; this stub sends only these five, all taken from the request, the random number
            // or the Card.
            ByteArrayOutputStream chip = new ByteArrayOutputStream();
            emv(chip, 0x9F02, Arrays.copyOfRange(data, 0, 6));
            emv(chip, 0x9A, Arrays.copyOfRange(data, 6, 9));
            emv(chip, 0x9C, data.length == 17 ? new byte[] {data[14]} : new byte[] {0});
            emv(chip, 0x9F37, rnd);
            emv(chip, 0x5F34, new byte[] {(byte) c.sequence});
            out.write(1);
            tlv(out, 1, bcd(String.format("%02d", c.sequence)));
            tlv(out, 2, bcd(c.pan));
            tlv(out, 3, chip.toByteArray());
            tlv(out, 4, bcd(c.track2));
            tlv(out, 5, rnd);
        }
        return ok(out.toByteArray());
    }

    private byte[] pinBlock() {
        Card c = cardRead;
        if (c == null || keys[3] == null) {
            return sw(0x6985);
        }
        String pinField = String.format("%02d", c.pin.length()) + c.pin;
        while (pinField.length() < 16) {
            pinField += "F";
        }
        String digits = c.pan.substring(0, c.pan.length() - 1);
        String panField = "0000" + digits.substring(digits.length() - 12);
        // format 0: 0, PIN length, PIN, F padding, XOR 0000 and the PAN's 12 digits before its check digit
        byte[] block = hex(pinField);
        byte[] pan = hex(panField);
        for (int i = 0; i < 8; i++) {
            block[i] ^= pan[i];
        }
        return ok(des3(keys[3], block, Cipher.ENCRYPT_MODE));
    }

    private static void tlv(ByteArrayOutputStream out, int tag, byte[] value) {
        out.write(tag);
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    private static void emv(ByteArrayOutputStream out, int tag, byte[] value) {
        if (tag > 0xFF) {
            out.write(tag >> 8);
        }
        tlv(out, tag & 0xFF, value);
    }

    private static byte[] ok(byte[] data) {
        byte[] r = Arrays.copyOf(data, data.length + 2);
        r[data.length] = (byte) 0x90;
        return r;
    }

    private static byte[] sw(int sw) {
        return new byte[] {(byte) (sw >> 8), (byte) sw};
    }

    private static byte[] ascii(String s) {
        return s.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }

    /** Digits packed two to a byte, F after an odd count, '=' as D. */
    static byte[] bcd(String digits) {
        String s = digits.replace('=', 'D');
        if (s.length() % 2 != 0) {
            s += "F";
        }
        return hex(s);
    }

    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** Two-key triple DES, ECB, on whole blocks. */
    static byte[] des3(byte[] key16, byte[] data, int mode) {
        try {
            byte[] k = new byte[24];
            System.arraycopy(key16, 0, k, 0, 16);
            System.arraycopy(key16, 0, k, 16, 8);
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(k, "DESede"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
