/*
 * Read-only holder for a device identifier. Nothing here assigns the field, so a plain new
 * instance returns null.
 */
package com.galvevik.device.command;

public class DeviceIdInfo
{
    private String deviceId;

    public final String getDeviceId()
    {
        return deviceId;
    }
}
