/*
 * Writes an error-level Android log line, but only while AudioConfig.logEnabled is true.
 */
package com.cylalix.audio.driver.core.debug;

import android.util.Log;

public final class DebugLog {  
    public static void error(String tag, String message) {
        if (AudioConfig.logEnabled) {
            Log.e(tag, message);
        }

    }
}
