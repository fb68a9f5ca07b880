/*
 * Thin switch over android.util.Log: each method passes its tag, message and optional throwable to
 * the Log call of the same level when enabled is true, and returns that call's result. When
 * enabled is false, it logs nothing and returns 1.
 */
package com.landicorp.download;

import android.util.Log;

public final class DownloadLogger {
    /**
     * Set to true in the static initializer; it is private with no setter, so nothing outside this
     * class can change it.
     */
    private static boolean enabled;

    static {
        DownloadLogger.enabled = true;
    }

    public static int info(final String tag, final String message) {
        int n;
        if (DownloadLogger.enabled) {
            n = Log.i(tag, message);
        } else {
            // The Log methods return the number of bytes written; when logging is disabled, the
            // result is the constant 1.
            n = 1;
        }
        return n;
    }

    public static int errorWithThrowable(final String tag, final String message, final Throwable throwable) {
        int n;
        if (DownloadLogger.enabled) {
            n = Log.e(tag, message, throwable);
        } else {
            n = 1;
        }
        return n;
    }

    public static int warn(final String tag, final String message) {
        int n;
        if (DownloadLogger.enabled) {
            n = Log.w(tag, message);
        } else {
            n = 1;
        }
        return n;
    }

    public static int error(final String tag, final String message) {
        int n;
        if (DownloadLogger.enabled) {
            n = Log.e(tag, message);
        } else {
            n = 1;
        }
        return n;
    }

    public static int debug(final String tag, final String message) {
        int n;
        if (DownloadLogger.enabled) {
            n = Log.d(tag, message);
        } else {
            n = 1;
        }
        return n;
    }

    public static int debug(final String tag, final String message, final Throwable throwable) {
        int n;
        if (DownloadLogger.enabled) {
            n = Log.d(tag, message, throwable);
        } else {
            n = 1;
        }
        return n;
    }
}
