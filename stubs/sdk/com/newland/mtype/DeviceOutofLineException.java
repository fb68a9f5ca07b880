// Stand-in for the Newland ME-series reader SDK (com.newland.mtype), not the vendor's code.
package com.newland.mtype;

public class DeviceOutofLineException extends RuntimeException {
    public DeviceOutofLineException(String message) {
        super(message);
    }
}
