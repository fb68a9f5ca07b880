/*
 * Computes a CRC-16 by XORing each byte into the high byte of a register that starts at 0xFFFF,
 * then doing eight left shifts per byte and XORing in 0x1021 whenever bit 15 was set.
 */
package com.landicorp.bluetooth.comm;

/**
 * 计算CRC16校验码：CRC16-CCITT.
 * poly=0x11021:x^16+x^12+x^5+1
 *
 * 参数模型 :名称："CRC-16/CCITT-FALSE", 多项式值:0x11021, 初始值:0xFFFF, 低位在前:false, 结果异或值:0x0 结果倒置:false
 */
public final class Crc16 {

    /** 该Poly是去掉最高位的结果 */
    private int polynomial = 0x1021;

    public static short crc16(byte[] bytes) {
        int crc = 0xFFFF;        //initial value
        for (int index = 0; index < bytes.length; index++) {
            byte b = bytes[index];
            //数据字节异或到crc高八位
            crc ^= (b << 8) ;
            for (int i = 0; i < 8; i++) {
                //出首位为1时需要冲poly（去掉高位），否则只是左移一位
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ 0x1021;
                }
                else {
                    crc = crc << 1;
                }
            }
        }

        // Keeps only the low 16 bits; higher bits, including sign-extended ones from negative
        // bytes, never reach them. Empty input gives -1.
        return (short)crc;
    }

}
