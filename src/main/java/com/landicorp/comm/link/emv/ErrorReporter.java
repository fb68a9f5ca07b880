/*
 * Keeps the last reported code in one static field, written under the class lock, and maps any
 * code to a fixed text; describe reads no state, so callers pass the code themselves.
 */
package com.landicorp.comm.link.emv;

/**
 * Texts for the reader's error codes, and the last code reported. Codes of 256 and above are
 * status words (SW1 * 256 + SW2).
 */
public final class ErrorReporter {
    private static int errorCode;

    private ErrorReporter() {
    }

    public static synchronized void setErrorCode(int code) {
        errorCode = code;
    }

    /** Records the code, as setErrorCode does, for a failure found while sending. */
    public static void report(int code) {
        setErrorCode(code);
    }

    public static String describe(int code) {
        switch (code) {
            case 2:
                return "厂商代码错";
            case 3:
                return "设备超时";
            case 16:
                return "通讯未建立";
            case 18:
                return "数据发送失败";
            case 19:
                return "tlv解析错误";
            case 21:
                return "交易终止";
            case 22:
                return "指令发送异常";
            default:
                if (code >= 256) {
                    // Status words print as upper-case hex with no padding: 27266 (SW1 0x6A, SW2
                    // 0x82) gives 6A82, and 256 (SW1 1, SW2 0) gives 100.
                    return "设备返回错误:" + Integer.toHexString(code).toUpperCase();
                }
                return "未知错误:" + code;
        }
    }
}
