// Stand-in for a Landi M35 audio-jack card reader, not the vendor's code. It sits behind the audio
// modem stand-in (CCommControllerEx.plug), checks each frame's LRC, reads the APDU inside
// (FF INS P1 P2 Lc(2) data Le) and answers from the card the run gives it, as TLV + SW1 SW2.
package landi;

import com.landicorp.comm.util.HexUtil;
import com.landicorp.comm.util.TlvItem;
import com.landicorp.comm.util.TlvParser;
import com.landicorp.robert.comm.control.CCommControllerEx;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public final class M35Reader implements CCommControllerEx.Jack {
    private static final Charset ASCII = Charset.forName("US-ASCII");

    private final String serial;
    private String pan;
    private String track2;
    private String expiry;
    private boolean chip;
    /** INS and P1 of every APDU received, as hex ("0004", "0101", ...). */
    public final List<String> commands = new ArrayList<String>();

    public M35Reader(String serial) {
        this.serial = serial;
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
            reply.add(new TlvItem("FF24", packed(track2.replace('=', 'D'))));
        } else {
            return sw(0x6D, 0x00);
        }
        byte[] body = TlvParser.encode(reply);
        byte[] out = Arrays.copyOf(body, body.length + 2);
        out[body.length] = (byte) 0x90;
        return out;
    }

    /** Digits two to a byte, an odd count padded with F: "62220" gives 62 22 0F. */
    private static byte[] packed(String digits) {
        return HexUtil.fromHex(digits.length() % 2 == 0 ? digits : digits + "F");
    }

    private static byte[] sw(int sw1, int sw2) {
        return new byte[]{(byte) sw1, (byte) sw2};
    }
}
