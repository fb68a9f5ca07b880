/*
 * Packet for the CMD_F1DA settings command, built from the item held by its ConfigSpec. getBody
 * returns the fixed command constant, and getHeader returns the encoded item payload.
 */
package com.galvevik.device.command;

import com.melnonex.sdk.device.comm.command.Packet;
import com.c.a.b.b.b.a.NexgoFrame;
import com.pos.sdk.hub.util.HexFormatter;

final class DeviceSettingsCommand
  implements Packet
{
    final ConfigSpec parent;

    DeviceSettingsCommand(ConfigSpec spec)
    {
        parent = spec;
    }

    @Override
    public final byte[] getBody()
    {
        return NexgoFrame.CMD_F1DA;
    }

    @Override
    public final byte[] getHeader()
    {
        // Payload layout: index, mode, type and format bytes, then one length byte, then the data.
        // Only element 1 of the two-byte length is sent; for example, 3 data bytes give an 8-byte
        // payload with length byte 3.
        int dataLength = parent.item.getData().length;
        byte[] lengthBytes = HexFormatter.shortToBytes(dataLength);
        byte[] payload = new byte[dataLength + 5];
        payload[0] = ((byte)parent.item.getIndex());
        payload[1] = ((byte)parent.item.getMode());
        payload[2] = ((byte)parent.item.getType());
        payload[3] = ((byte)parent.item.getFormat());
        payload[4] = lengthBytes[1];
        System.arraycopy(parent.item.getData(), 0, payload, 5, dataLength);
        return payload;
    }
}
