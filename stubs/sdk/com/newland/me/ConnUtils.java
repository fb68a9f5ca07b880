// Stand-in for the Newland ME-series reader SDK (com.newland.me), not the vendor's code.
package com.newland.me;

public final class ConnUtils {
    private static final DeviceManager MANAGER = new DeviceManager();

    private ConnUtils() {
    }

    public static DeviceManager getDeviceManager() {
        return MANAGER;
    }
}
