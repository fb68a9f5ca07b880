package com.pos.sdk.hub.util;

import android.util.Log;

public final class Logger2 {
    public static void debug(String str) {
        if (com.pos.sdk.hub.util.Config.enabled) {
            com.pos.sdk.hub.util.Logger2.buildMessage(str);
        }
    }

    public static void info(String str, String str2) {
        if (com.pos.sdk.hub.util.Config.enabled) {
            Log.i(str, com.pos.sdk.hub.util.Logger2.buildMessage(str2));
        }
    }

    // Frame 2 is the code that called the public logging method
    private static String buildMessage(String str) {
        // Holds only while info and error call this directly; an extra wrapper method in between
        // would shift the frame and report the wrong caller.
        StackTraceElement stackTraceElement = new Throwable().fillInStackTrace().getStackTrace()[2];
        StringBuilder sb = new StringBuilder();
        sb.append(stackTraceElement.getClassName()).append(".").append(stackTraceElement.getMethodName()).append("() line:").append(stackTraceElement.getLineNumber()).append(" ").append(str);
        return sb.toString();
    }

    public static void error(String str, String str2) {
        if (com.pos.sdk.hub.util.Config.enabled) {
            Log.e(str, buildMessage(str2));
        }
    }
}
