// Stand-in for the itron SDK's logger (com.itron.android.lib), not the vendor's code.
package com.itron.android.lib;

import android.util.Log;

public final class Logger {
    private final String tag;
    private boolean debug;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getInstance(Class<?> owner) {
        return new Logger(owner.getSimpleName());
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void error(String text) {
        Log.e(tag, text);
    }
}
