/*
 * Splits a raw reply into an eight-byte serial number and a six-byte firmware version. Both are
 * decoded as UTF-8 without trimming, so any padding bytes stay in the strings.
 */
package com.galvevik.device.command;

import java.io.UnsupportedEncodingException;

public class DeviceSerialInfo
{
    private String serialNo;
    private String firmwareVersion;

    public DeviceSerialInfo(byte[] data)
    {
        // The data array must hold at least 14 bytes, or System.arraycopy throws
        // IndexOutOfBoundsException.
        byte[] serialBytes = new byte[8];
        byte[] versionBytes = new byte[6];
        System.arraycopy(data, 0, serialBytes, 0, 8);
        System.arraycopy(data, 8, versionBytes, 0, 6);
        try
        {
            serialNo = new String(serialBytes, "UTF-8");
            firmwareVersion = new String(versionBytes, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    public final String getSerialNo()
    {
        return serialNo;
    }

    public final String getFirmwareVersion()
    {
        return firmwareVersion;
    }
}
