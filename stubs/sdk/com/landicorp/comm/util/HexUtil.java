// Stand-in for the Landi SDK's hex helper (com.landicorp.comm.util), not the vendor's code.
package com.landicorp.comm.util;

/**
 * Hex text and bytes. toHex writes two upper-case digits per byte; fromHex reads two digits per
 * byte, an odd-length string counting as if a leading '0' stood before it.
 */
public final class HexUtil {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexUtil() {
    }

    /**
     * The first len bytes of data as hex: {0x62, 0x12} gives "6212".
     */
    public static String toHex(byte[] data, int len) {
        StringBuilder sb = new StringBuilder(len * 2);
        for (int i = 0; i < len; i++) {
            sb.append(DIGITS[(data[i] >> 4) & 0x0F]).append(DIGITS[data[i] & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * "000100" gives {0x00, 0x01, 0x00}; "100" gives {0x01, 0x00}.
     */
    public static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex: " + hex);
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
