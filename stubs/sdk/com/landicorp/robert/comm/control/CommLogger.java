// Stand-in for the Landi audio modem's logger (com.landicorp.robert.comm.control), not the vendor's code.
package com.landicorp.robert.comm.control;

import android.util.Log;

/**
 * One shared logger; each line goes to the Android log under the name of the file it is meant
 * for ("I-AudioJackManger.txt", ...).
 */
public final class CommLogger implements CommController {
    private static final CommLogger INSTANCE = new CommLogger();
    private volatile boolean ready;

    private CommLogger() {
    }

    public static CommLogger getInstance() {
        return INSTANCE;
    }

    @Override
    public void init() {
        ready = true;
    }

    public void writeLog(String file, String message) {
        if (ready) {
            Log.d(file, message);
        }
    }
}
