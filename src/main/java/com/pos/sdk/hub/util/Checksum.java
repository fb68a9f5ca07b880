package com.pos.sdk.hub.util;

/**
 * The two check bytes that close a frame: CRC-16 with polynomial 0x1021 and start value 0 over
 * data[start] to data[end - 1], high byte first.
 */
public final class Checksum {
    public static byte[] calculate(byte[] data, int start, int end) {
        int crc = 0;
        for (int i = start; i < end; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = ((crc & 0x8000) != 0) ? ((crc << 1) ^ 0x1021) : (crc << 1);
            }
        }
        return new byte[]{(byte) (crc >> 8 & 0xFF), (byte) (crc & 0xFF)};
    }
}
