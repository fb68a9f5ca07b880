// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.event), not the vendor's code.
package com.newland.mtype.event;

public abstract class DeviceEvent {
}
