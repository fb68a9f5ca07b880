/*
 * Common state for every device: its DeviceType, a name, and the Transport that commands travel
 * over. Subclasses set all three in their constructors.
 */
package com.c.a.b.a;

import com.melnonex.sdk.device.comm.Transport;

/**
 * 外设
 *
 * @see com.c.a.b.a.b.PosLcdDisplay
 */
public abstract class Peripheral {

    public DeviceType deviceType;
    public String     name;
    public Transport  connection;
}
