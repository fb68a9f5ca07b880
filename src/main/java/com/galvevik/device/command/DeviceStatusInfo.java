/*
 * Decodes a device status reply laid out at fixed offsets. Byte 0 equal to zero means success, and
 * byte 1 is kept as an eight-character bit string. A 16-byte name starts at offset 2, followed by
 * three 20-byte text fields at offsets 18, 38 and 58. Each text field is decoded as UTF-8 and
 * trimmed. The data array must hold at least 78 bytes.
 */
package com.galvevik.device.command;

import java.io.UnsupportedEncodingException;

public final class DeviceStatusInfo
{
    private Boolean success;
    private String statusBits;
    private String deviceName;
    private String hardwareVersion;
    private String serialNumber;
    private String bootloaderVersion;

    public DeviceStatusInfo(byte[] data)
    {
        success = data[0] == 0;
        // A negative byte sign-extends to a 32-digit string, so only its last 8 digits are kept;
        // for example, -123 ends in 10000101. A small positive value is left-padded; for example,
        // 5 becomes 00000101.
        String bits = Integer.toBinaryString(data[1]);
        // normalise to exactly eight binary digits
        if (bits.length() > 8)
        {
            bits = bits.substring(bits.length() - 8);
        }
        else if (bits.length() < 8)
        {
            bits = "00000000".substring(bits.length()) + bits;
        }
        statusBits = bits;
        byte[] nameBytes = new byte[16];
        // This 20-byte buffer is reused for all three trailing fields. Each copy overwrites all 20
        // bytes, so no data leaks from one field into the next.
        byte[] fieldBytes = new byte[20];
        System.arraycopy(data, 2, nameBytes, 0, 16);
        try
        {
            // trim drops every character at or below a space, which includes NUL padding as well
            // as blanks.
            deviceName = new String(nameBytes, "UTF-8").trim();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        System.arraycopy(data, 18, fieldBytes, 0, 20);
        try
        {
            hardwareVersion = new String(fieldBytes, "UTF-8").trim();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        System.arraycopy(data, 38, fieldBytes, 0, 20);
        try
        {
            serialNumber = new String(fieldBytes, "UTF-8").trim();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        System.arraycopy(data, 58, fieldBytes, 0, 20);
        try
        {
            bootloaderVersion = new String(fieldBytes, "UTF-8").trim();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }
}
