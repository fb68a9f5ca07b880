/*
 * Byte helpers of the modem. encodeFrame and isValidFrame add and check the CRC trailer,
 * encryptData and checkChecksum add and match the two-byte counter header, toHex and dumpShorts
 * format data for the logs, and toShort rebuilds recorded PCM samples.
 */
package com.cylalix.audio.driver.core.debug;

/**
 * Byte helpers of the audio modem: the frame check (CRC-16 at the end of each frame), the counter
 * header of a command, the hex form for the logs, and 16-bit PCM samples.
 */
public final class ByteUtils {

    /**
     * Lowercase hex of the first len bytes.
     */
    public static String toHex(byte[] data, int len) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            // Both len and the array length bound the loop, so an oversized len is clipped rather
            // than thrown, and null data gives an empty string.
            for (int i = 0; i < len && i < data.length; i++) {
                sb.append(String.format("%02x", data[i] & 0xFF));
            }
        }
        return sb.toString();
    }

    /**
     * The first len samples, comma separated, also written to the log; empty while logging is off.
     */
    public static String dumpShorts(short[] data, int len) {
        StringBuilder sb = new StringBuilder();
        if (!AudioConfig.logEnabled) {
            return "";
        }
        for (int i = 0; i < len && i < data.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(data[i]);
        }
        String s = sb.toString();
        DebugLog.error("ByteUtils", s);
        return s;
    }

    /**
     * CRC-16/CCITT (polynomial 0x1021, initial value 0xFFFF) of the first len bytes.
     */
    public static int crc(byte[] data, int len) {
        // Check value: the nine ASCII bytes "123456789" give 0x29B1. Bits above 16 pile up during
        // the shifts and are dropped by the final mask.
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    /**
     * The frame as sent: the len bytes of data followed by their CRC, high byte first.
     */
    public static byte[] encodeFrame(byte[] data, int len) {
        // Example: len 3 gives a 5-byte frame with the CRC in bytes 3 and 4.
        byte[] frame = new byte[len + 2];
        System.arraycopy(data, 0, frame, 0, len);
        int crc = crc(data, len);
        frame[len] = (byte) (crc >> 8);
        frame[len + 1] = (byte) crc;
        return frame;
    }

    /**
     * True when the last two of the len bytes are the CRC of the bytes before them.
     */
    public static boolean isValidFrame(byte[] frame, int len) {
        // Fewer than 3 bytes cannot hold one data byte plus the two CRC bytes.
        if (len < 3) {
            return false;
        }
        int crc = crc(frame, len - 2);
        return frame[len - 2] == (byte) (crc >> 8) && frame[len - 1] == (byte) crc;
    }

    /**
     * Puts the 2-byte header counter, ~counter before the len bytes of the command.
     */
    public static byte[] encryptData(byte[] command, int len, byte counter) {
        byte[] out = new byte[len + 2];
        out[0] = counter;
        // Example: counter 0x05 gives the header 05 FA, and a reply that starts 05 FA passes
        // checkChecksum.
        out[1] = (byte) ~counter;
        System.arraycopy(command, 0, out, 2, len);
        return out;
    }

    /**
     * True when a reply carries the header of the command sent with this counter.
     */
    public static boolean checkChecksum(byte counter, byte[] data) {
        return data.length >= 2 && data[0] == counter && data[1] == (byte) ~counter;
    }

    /**
     * One 16-bit PCM sample from two bytes, low byte first.
     */
    public static short toShort(byte low, byte high) {
        // low is masked so its sign does not spread into the high bits: low 0x80 with high 0x01
        // gives 384. high keeps its sign, so high 0xFF with low 0x00 gives -256.
        return (short) ((high << 8) | (low & 0xFF));
    }
}
