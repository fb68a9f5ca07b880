/*
 * Computes a 16-bit CRC with polynomial 0x1021, starting from all ones and taking each byte most
 * significant bit first.
 */
package com.landicorp.download;

/**
 * CRC-16/CCITT (polynomial 0x1021, initial value 0xFFFF).
 */
public final class Crc16 {

    @SuppressWarnings("unused")
    private int polynomial = 0x1021;

    /**
     * 计算校验值(CRC16).
     * (注: 调用方式：Crc16.crc16(bs.getBytes())
     * @return 校验值
     */
    public static short crc16(byte[] data) {
        short crc = -1;
        int len = data.length;
        int i = 0;
        while (i < len) {
            // The compound XOR narrows back to short, so only bits 8 to 15 of the shifted byte
            // matter. An empty array returns -1 (0xFFFF).
            crc ^= (data[i++] << 8);
            for (int j = 0; j < 8; j++) {
                if ((crc & 0x8000) != 0) {
                    crc = (short) ((crc << 1) ^ 0x1021);
                } else {
                    crc = (short) (crc << 1);
                }
            }
        }
        return crc;
    }
}
