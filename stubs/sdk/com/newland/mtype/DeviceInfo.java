// Stand-in for the Newland ME-series reader SDK (com.newland.mtype), not the vendor's code.
package com.newland.mtype;

public class DeviceInfo {
    private final String csn;

    DeviceInfo(String csn) {
        this.csn = csn;
    }

    /** The reader's serial number. */
    public String getCSN() {
        return csn;
    }
}
