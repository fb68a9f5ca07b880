// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.lcd), not the vendor's code.
package com.newland.mtype.module.common.lcd;

import com.newland.me.DeviceManager;

public class LCD {
    private final DeviceManager.Reader reader;

    public LCD(DeviceManager.Reader reader) {
        this.reader = reader;
    }

    public void clearScreen() {
        reader.clearScreen();
    }
}
