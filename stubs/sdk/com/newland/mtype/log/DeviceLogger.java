// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.log), not the vendor's code.
package com.newland.mtype.log;

import android.util.Log;

public class DeviceLogger {
    private final String tag;

    DeviceLogger(String tag) {
        this.tag = tag;
    }

    public void info(String text) {
        Log.i(tag, text);
    }

    public void warn(String text) {
        Log.w(tag, text);
    }
}
