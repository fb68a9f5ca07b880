// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.log), not the vendor's code.
package com.newland.mtype.log;

public final class DeviceLoggerFactory {
    private DeviceLoggerFactory() {
    }

    public static DeviceLogger getLogger(Class<?> owner) {
        return new DeviceLogger(owner.getSimpleName());
    }
}
