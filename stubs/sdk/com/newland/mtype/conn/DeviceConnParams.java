// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.conn), not the vendor's code.
package com.newland.mtype.conn;

/** How the SDK reaches the reader (audio port, Bluetooth address). */
public interface DeviceConnParams {
}
