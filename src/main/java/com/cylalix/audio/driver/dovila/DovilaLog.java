/*
 * Forwards log messages to Android's verbose or error log, each gated by a static enabled flag
 * that starts true.
 */
package com.cylalix.audio.driver.dovila;

import android.util.Log;

public final class DovilaLog {
	
	private static boolean enabled = true;
	
	protected static void enable() {
		enabled = true;
	}

	protected static void logInfo(String tag, String msg) {
	    
		if (enabled) {
            Log.v(tag, msg);
		}
	}

	protected static void logError(String tag, String msg) {
	    
		if (enabled) {
            Log.e(tag, msg);
		}
	}
}
