/*
 * Abstract peripheral that runs a numbered command with JSON parameters and returns the reply as a
 * string.
 */
package com.galvevik.device.command;

import com.c.a.b.a.Peripheral;

public abstract class ProtocolCommand extends Peripheral
{
    public abstract String execute(int commandCode, String jsonData);
}
