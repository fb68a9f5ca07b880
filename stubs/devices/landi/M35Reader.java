// Stand-in for a Landi M35 audio-jack card reader, not the vendor's code. It sits behind the audio
// modem stand-in (CCommControllerEx.plug), checks each frame's LRC, reads the APDU inside
// (FF INS P1 P2 Lc(2) data Le) and answers from the card the run gives it, as TLV + SW1 SW2.
package landi;

import com.landicorp.comm.util.HexUtil;
import com.landicorp.comm.util.TlvItem;
import com.landicorp.comm.util.TlvParser;
import com.landicorp.robert.comm.control.CCommControllerEx;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class M35Reader implements CCommControllerEx.Jack {
    private static final Charset ASCII = Charset.forName("US-ASCII");

    private final String serial;
    private String pan;
    private String track2;
    private String expiry;
    private boolean chip;
    /** Loaded at sign-in (8A 01 01 and 8A 01 02): 16-byte double-length DES keys. */
    private byte[] pinKey;
    private byte[] trackKey;
    /** The chip transaction in progress: amount (9F02) from the start, and the card's counter. */
    private byte[] amount;
    private int atc;
    /** INS and P1 of every APDU received, as hex ("0004", "0101", ...). */
    public final List<String> commands = new ArrayList<String>();

    public M35Reader(String serial) {
        this.serial = serial;
    }

    /** The PIN block this reader would send for pan and pin, under key; for checking what came back. */
    public static String pinBlock(String pan, String pin, byte[] key) {
        StringBuilder field = new StringBuilder("0").append(pin.length()).append(pin);
        while (field.length() < 16) {
            field.append('F');
        }
        byte[] block = HexUtil.fromHex(field.toString());
        byte[] account = HexUtil.fromHex("0000" + pan.substring(pan.length() - 13, pan.length() - 1));
        for (int i = 0; i < 8; i++) {
            block[i] ^= account[i];
        }
        byte[] cipher = des(key, block);
        return HexUtil.toHex(cipher, cipher.length);
    }

    /** The card the reader will find: PAN, track 2 ("PAN=YYMM..."), expiry YYMM, chip or stripe. */
    public void insert(String pan, String track2, String expiry, boolean chip) {
        this.pan = pan;
        this.track2 = track2;
        this.expiry = expiry;
        this.chip = chip;
    }

    @Override
    public List<byte[]> play(byte[] frame) {
        List<byte[]> out = new ArrayList<byte[]>();
        int len = frame.length >= 6 ? ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF) : -1;
        byte lrc = 0;
        for (int i = 1; i < frame.length - 2; i++) {
            lrc ^= frame[i];
        }
        if (len < 0 || frame.length != len + 6 || frame[0] != 0x02 || frame[frame.length - 1] != 0x03
                || lrc != frame[frame.length - 2]) {
            out.add(CCommControllerEx.frame('E', new byte[]{-3}));
            return out;
        }
        byte[] data = Arrays.copyOfRange(frame, 4, 4 + len);
        switch (frame[1]) {
            case 'P':
                out.add(CCommControllerEx.frame('P', data));
                break;
            case 'C':
                out.add(CCommControllerEx.frame('C', new byte[0]));
                break;
            case 'S':
                out.add(CCommControllerEx.frame('S', new byte[0]));
                break;
            case 'D':
                out.add(CCommControllerEx.frame('A', new byte[]{'D'}));
                out.add(CCommControllerEx.frame('D', answer(data)));
                break;
            default:
                out.add(CCommControllerEx.frame('E', new byte[]{-3}));
        }
        return out;
    }

    private byte[] answer(byte[] apdu) {
        if (apdu.length < 7 || apdu[0] != (byte) 0xFF) {
            return sw(0x6E, 0x00);
        }
        int lc = ((apdu[4] & 0xFF) << 8) | (apdu[5] & 0xFF);
        if (apdu.length != lc + 7) {
            return sw(0x67, 0x00);
        }
        Hashtable<String, TlvItem> in = TlvParser.decode(Arrays.copyOfRange(apdu, 6, 6 + lc));
        String cmd = HexUtil.toHex(new byte[]{apdu[1], apdu[2]}, 2);
        commands.add(cmd);
        List<TlvItem> reply = new ArrayList<TlvItem>();
        if (cmd.equals("0004")) {
            reply.add(new TlvItem("FF1C", new byte[]{13}));
            reply.add(new TlvItem("FF21", "M35".getBytes(ASCII)));
            reply.add(new TlvItem("DF01", serial.getBytes(ASCII)));
        } else if (cmd.equals("0101")) {
            TlvItem wanted = in.get("FF4E");
            int mask = wanted == null ? 0 : wanted.getValue()[0];
            int found = chip && (mask & 2) != 0 ? 2 : (mask & 1) != 0 ? 1 : 0;
            if (pan == null || found == 0) {
                return sw(0x8E, 0x11);
            }
            reply.add(new TlvItem("FF4E", new byte[]{(byte) found}));
        } else if (cmd.equals("8A04")) {
            if (pan == null) {
                return sw(0x8E, 0x11);
            }
            reply.add(new TlvItem("5F24", expiry.getBytes(ASCII)));
            reply.add(new TlvItem("FF23", packed(pan)));
            byte[] track = packed(track2.replace('=', 'D'));
            reply.add(new TlvItem("FF24", trackKey == null ? track : des(trackKey, padded(track))));
        } else if (cmd.equals("8A05")) {
            if (pan == null) {
                return sw(0x8E, 0x11);
            }
            reply.add(new TlvItem("FF03", pan.getBytes(ASCII)));
        } else if (cmd.equals("8A01")) {
            // code, sub-code, then 16 key bytes and the first 4 bytes of the key encrypting zeros
            byte[] data = Arrays.copyOfRange(apdu, 6, 6 + lc);
            if (data.length != 22) {
                return sw(0x67, 0x00);
            }
            byte[] key = Arrays.copyOfRange(data, 2, 18);
            if (!Arrays.equals(Arrays.copyOf(des(key, new byte[8]), 4), Arrays.copyOfRange(data, 18, 22))) {
                return sw(0x6A, 0x80);
            }
            if (apdu[3] == 1) {
                pinKey = key;
            } else {
                trackKey = key;
            }
        } else if (cmd.equals("8A09")) {
            TlvItem account = in.get("FF07");
            TlvItem pin = in.get("FF03");
            if (pinKey == null) {
                return sw(0x69, 0x85);
            }
            if (account == null || pin == null) {
                return sw(0x6A, 0x80);
            }
            String block = pinBlock(new String(account.getValue(), ASCII), new String(pin.getValue(), ASCII), pinKey);
            reply.add(new TlvItem("FF07", block.getBytes(ASCII)));
        } else if (cmd.equals("8110")) {
            if (pan == null || !chip) {
                return sw(0x8E, 0x11);
            }
            TlvItem asked = in.get("9F02");
            amount = asked == null ? new byte[6] : asked.getValue();
            reply.add(new TlvItem("FF71", new byte[]{(byte) 0xA0}));
        } else if (cmd.equals("8112")) {
            if (amount == null) {
                return sw(0x69, 0x85);
            }
            int yy = Integer.parseInt(expiry.substring(0, 2));
            int mm = Integer.parseInt(expiry.substring(2, 4));
            int last = java.time.YearMonth.of(2000 + yy, mm).lengthOfMonth();
            reply.add(new TlvItem("FF71", new byte[]{(byte) 0xA0}));
            reply.add(new TlvItem("FF6C", new byte[]{1}));
            reply.add(new TlvItem("FF03", pan.getBytes(ASCII)));
            reply.add(new TlvItem("57", track2.replace('=', 'D').getBytes(ASCII)));
            reply.add(new TlvItem("5F24", (expiry + last).getBytes(ASCII)));
            reply.add(new TlvItem("5F34", "01".getBytes(ASCII)));
        } else if (cmd.equals("8113")) {
            if (amount == null) {
                return sw(0x69, 0x85);
            }
            // The card asks to go online: its cryptogram over amount and counter under a key of its
            // own (here the PAN's digits), with the data the host needs, as field 55.
            atc++;
            byte[] atcBytes = {(byte) (atc >> 8), (byte) atc};
            byte[] input = Arrays.copyOf(amount, 8);
            System.arraycopy(atcBytes, 0, input, 6, 2);
            String cardKey = (pan + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF").substring(0, 32);
            List<TlvItem> field55 = new ArrayList<TlvItem>();
            field55.add(new TlvItem("9F26", des(HexUtil.fromHex(cardKey), input)));
            field55.add(new TlvItem("9F02", amount));
            field55.add(new TlvItem("9F36", atcBytes));
            byte[] data = TlvParser.encode(field55);
            byte[] ff56 = new byte[data.length + 1];
            ff56[0] = (byte) field55.size();
            System.arraycopy(data, 0, ff56, 1, data.length);
            reply.add(new TlvItem("FF71", new byte[]{2}));
            reply.add(new TlvItem("FF56", ff56));
            amount = null;
        } else {
            return sw(0x6D, 0x00);
        }
        byte[] body = TlvParser.encode(reply);
        byte[] out = Arrays.copyOf(body, body.length + 2);
        out[body.length] = (byte) 0x90;
        return out;
    }

    /** Filled with FF to whole DES blocks. */
    private static byte[] padded(byte[] data) {
        byte[] out = Arrays.copyOf(data, (data.length + 7) / 8 * 8);
        Arrays.fill(out, data.length, out.length, (byte) 0xFF);
        return out;
    }

    /** Double-length key DES-EDE, ECB. */
    private static byte[] des(byte[] key16, byte[] data) {
        try {
            byte[] key = Arrays.copyOf(key16, 24);
            System.arraycopy(key16, 0, key, 16, 8);
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Digits two to a byte, an odd count padded with F: "62220" gives 62 22 0F. */
    private static byte[] packed(String digits) {
        return HexUtil.fromHex(digits.length() % 2 == 0 ? digits : digits + "F");
    }

    private static byte[] sw(int sw1, int sw2) {
        return new byte[]{(byte) sw1, (byte) sw2};
    }
}
