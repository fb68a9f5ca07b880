/*
 * Sends a device identifier, taken from JSON, as a fixed 16-byte body after a header value of 4,
 * and decodes the reply with VersionedResponse. The identifier is parsed in the constructor and
 * converted to bytes again on each getFrame call.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.HeaderBodyPacket;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;
import com.c.a.b.b.b.a.NexgoFrame;

final class KeyCommand
        implements CommandSource
{

    public KeyCommand(MposDevice device, String s)
    {
        session = device;
        keyParams = (DeviceIdInfo)(new Gson()).fromJson(s, DeviceIdInfo.class);
    }

    @Override
    public final Packet getFrame()
    {
        // id bytes, zero-padded or truncated to 16 bytes
        byte padded[] = new byte[16];
        // getBytes uses the platform default charset, so for non-ASCII ids the byte count, and
        // therefore where truncation at 16 falls, depends on that charset rather than on the
        // character count.
        byte idBytes[] = keyParams.getDeviceId().getBytes();
        System.arraycopy(idBytes, 0, padded, 0, Math.min(padded.length, idBytes.length));
        return new HeaderBodyPacket(NexgoFrame.CMD_C1D3, 4, padded);
    }

    @Override
    public final ResponseParser getParser()
    {
        return new VersionedResponse();
    }

    final MposDevice session;
    private DeviceIdInfo keyParams;
}
