// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.util), not the vendor's code.
package com.newland.mtype.util;

public final class ISOUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ISOUtils() {
    }

    public static String hexString(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return sb.toString();
    }

    public static byte[] hex2byte(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
