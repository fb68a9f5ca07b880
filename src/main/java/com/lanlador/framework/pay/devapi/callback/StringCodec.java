/*
 * Converts hex text or GBK bytes into Strings. hexToUtf8 reads two characters per byte, so an odd
 * trailing character is dropped and a non-hex pair throws NumberFormatException.
 */
package com.lanlador.framework.pay.devapi.callback;

import java.io.UnsupportedEncodingException;

public final class StringCodec {
    /**  
     * 十六进制串转化为UTF-8字符串   
     */      
    public static String hexToUtf8(String hs) {
        // 将每两个字符作为字节，
        int bsLen = hs.length();
        byte[] bs = new byte[bsLen / 2];
        for (int i = 0; i < (bsLen / 2); i++) {
            // parseInt gives 0 to 255 and the cast keeps the low eight bits, so "FF" becomes -1.
            bs[i] = (byte) Integer.parseInt(hs.substring(2 * i, 2 * i + 2), 16);
        }
        // 将字节转成utf-8的文本。
        String utf8s = null;
        try {
            utf8s = new String(bs, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return utf8s;
    }

    /**
     * 将GBK字节数组转成String
     */
    public static String gbkToString(byte[] gbk) {
        try {
            return new String(gbk, 0, gbk.length, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // An unsupported charset prints the error and yields an empty string, whereas hexToUtf8
        // returns null in that case.
        return "";
    }
}
