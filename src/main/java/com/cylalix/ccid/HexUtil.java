package com.cylalix.ccid;

/**
 * 十六进制工具类：提供字节数组到十六进制字符串的转换，
 * 以及 CCID SDK 的版本信息常量。
 */
public final class HexUtil {

    public static String sdkVersion = "2.0";
    public static String buildVersion = "2.0R1018";

    private static boolean enabled = true;

    /** 十六进制字符查找表 */
    private static final byte[] HEX_DIGITS = "0123456789ABCDEF".getBytes();

    /**
     * 将前 {@code length} 个字节转换为十六进制字符串（每字节 2 位，前补 0）。
     *
     * @param data   输入字节数组
     * @param length 要转换的字节数量
     * @return 十六进制字符串，参数非法时返回 null
     */
    public static String bytesToHex(byte[] data, int length) {
        if (data == null || data.length <= 0 || length <= 0) {
            return null;
        }
        StringBuilder hexBuilder = new StringBuilder("");
        for (int i = 0; i < length; i++) {
            // Masking with 0xFF keeps negative bytes positive, so -1 gives "ff" rather than
            // "ffffffff".
            String hex = Integer.toHexString(data[i] & 0xFF);
            // Pad one-digit values: 10 becomes "0a". Output is lowercase.
            if (hex.length() < 2) {
                hexBuilder.append(0);
            }
            hexBuilder.append(hex);
        }
        return hexBuilder.toString();
    }
}
