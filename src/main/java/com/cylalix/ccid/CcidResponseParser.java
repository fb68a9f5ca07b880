/*
 * Reads the length field at the start of a device response: a 0x80 head byte and then four
 * little-endian length bytes, logging an error and returning -1 for any other head byte.
 */
package com.cylalix.ccid;

import android.util.Log;

/**
 * CCID 响应数据解析器：负责解析从设备收到的原始字节。
 */
public final class CcidResponseParser {

    /**
     * 解析响应的长度字段（前 5 字节）：首字节为 0x80，后 4 字节为小端序长度值。
     *
     * @param data 至少 5 字节的响应数据
     * @return 长度值，格式错误时返回 -1
     */
    public static int parseLength(byte[] data) {
        int length = -1;
        if (data[0] != -128) {
            Log.e("CCID", "Response Data Head is not 0x80!");
        } else {
            int[] len = new int[4];
            for (int i = 0; i < 4; i++) {
                int b = data[i + 1];
                // Bytes are signed in Java, so adding 256 reads them unsigned; for example, the
                // bytes 0x10 0x01 0x00 0x00 give 16 + 1 * 256 = 272.
                if (b < 0) {
                    b += 256;
                }
                len[i] = b * (1 << (i * 8));
            }
            length = len[0] + len[1] + len[2] + len[3];
        }
        return length;
    }
}
