// Stand-in for the Landi SDK's log helper (com.landicorp.robert.comm.control.CommLog), not the vendor's code.
package com.landicorp.robert.comm.control;

import android.util.Log;

/**
 * Debug and info lines to the Android log, as the Bluetooth managers write them.
 */
public final class CommLog {
    private CommLog() {
    }

    public static int d(String tag, String message) {
        return Log.d(tag, message);
    }

    public static int i(String tag, String message) {
        return Log.i(tag, message);
    }
}
