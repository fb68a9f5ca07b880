// Stand-in for the itron SDK's byte helpers (com.itron.android.ftf), not the vendor's code.
package com.itron.android.ftf;

import java.nio.charset.Charset;

public final class Util {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private Util() {
    }

    /** The bytes as ASCII text. */
    public static String BytesToString(byte[] data) {
        return data == null ? null : new String(data, Charset.forName("US-ASCII"));
    }

    /** len bytes from off as upper-case hex. */
    public static String BinToHex(byte[] data, int off, int len) {
        StringBuilder sb = new StringBuilder(len * 2);
        for (int i = off; i < off + len; i++) {
            sb.append(HEX[(data[i] >> 4) & 0xF]).append(HEX[data[i] & 0xF]);
        }
        return sb.toString();
    }

    public static byte[] HexToBin(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** "01100000" → 0x60. */
    public static int binaryStr2Byte(String bits) {
        return Integer.parseInt(bits, 2);
    }

    public static String toHex(int value) {
        return Integer.toHexString(value).toUpperCase();
    }
}
