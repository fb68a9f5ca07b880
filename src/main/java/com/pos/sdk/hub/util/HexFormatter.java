package com.pos.sdk.hub.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Conversions between bytes, hex text, two-byte big-endian numbers and GBK text.
 */
public final class HexFormatter {
    private static final String TEXT_CHARSET = "GBK";
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Two hex digits per byte; a trailing odd digit is dropped.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4) | Character.digit(hex.charAt(2 * i + 1), 16));
        }
        return bytes;
    }

    /**
     * Lower-case hex, two digits per byte; null gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(DIGITS[b >> 4 & 0xF]).append(DIGITS[b & 0xF]);
        }
        return sb.toString();
    }

    /**
     * The unsigned big-endian value of two bytes, 0 to 65535.
     */
    public static int bytesToInt(byte high, byte low) {
        return (high & 0xFF) << 8 | (low & 0xFF);
    }

    /**
     * The low 16 bits of value as two bytes, high byte first.
     */
    public static byte[] shortToBytes(int value) {
        return new byte[]{(byte) (value >> 8 & 0xFF), (byte) (value & 0xFF)};
    }

    public static byte[] stringToBytes(String text) {
        try {
            return text.getBytes(TEXT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }

    public static String toText(byte[] bytes) {
        try {
            return new String(bytes, TEXT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }

    /**
     * Joins the parts in order; null parts are skipped.
     */
    public static byte[] mergeBytes(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            if (part != null) {
                out.write(part, 0, part.length);
            }
        }
        return out.toByteArray();
    }

    /**
     * Walks hex BER-TLV data and returns the value of the first element whose tag equals tag
     * (case ignored) as hex, or "" when no element has it or the data ends early.
     */
    public static String extractTag(String tlvHex, String tag) {
        byte[] data = hexToBytes(tlvHex);
        int pos = 0;
        while (pos < data.length) {
            int tagStart = pos;
            // a first byte with all five low bits set is followed by more tag bytes, each with
            // bit 8 set except the last
            if ((data[pos++] & 0x1F) == 0x1F) {
                while (pos < data.length && (data[pos++] & 0x80) != 0) {
                }
            }
            if (pos >= data.length) {
                return "";
            }
            String currentTag = tlvHex.substring(tagStart * 2, pos * 2);
            int length = data[pos++] & 0xFF;
            // 0x81 and 0x82 say that one or two length bytes follow
            if (length > 0x80) {
                int count = length & 0x7F;
                length = 0;
                for (int i = 0; i < count && pos < data.length; i++) {
                    length = length << 8 | (data[pos++] & 0xFF);
                }
            }
            if (pos + length > data.length) {
                return "";
            }
            if (currentTag.equalsIgnoreCase(tag)) {
                return tlvHex.substring(pos * 2, (pos + length) * 2);
            }
            pos += length;
        }
        return "";
    }
}
