/*
 * Routes every log call through one static switch over android.util.Log. While enabled is true
 * each method returns whatever Log returns; when it is false the call to Log is skipped and 1 is
 * returned instead.
 */
package com.landicorp.bluetooth.comm;

import android.util.Log;

/**
 * 日志类，用于打印输出蓝牙模块关键蓝牙日志信息
 */
public final class BtLogger {

    //日志开关
    //true 开启日志打印
    private static boolean enabled = true;

    /**
     * 警告日志打印输出
     */
    public static int logWarning(String tag, String message) {

        return enabled ? Log.w(tag, message) : 1;
    }

    /**
     * 问题日志打印输出
     */
    public static int logException(String tag, String message, Throwable throwable) {

        return enabled ? Log.e(tag, message, throwable) : 1;
    }

    /**
     * 错误日志打印输出
     */
    public static int logDebug(String tag, String message) {

        return enabled ? Log.d(tag, message) : 1;
    }

    /**
     * Info-level counterpart of the other methods, gated by the same enabled switch.
     */
    public static int logInfo(String tag, String message) {

        return enabled ? Log.i(tag, message) : 1;
    }

    public static int logError(String tag, String message) {

        return enabled ? Log.e(tag, message) : 1;
    }

}
