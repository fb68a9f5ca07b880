/*
 * Builds the CMD_C1D4 payload for the info held by a LogWriteSpec. The payload is a type byte, a
 * 16-byte device-id field, a two-byte data length, and then the data.
 */
package com.galvevik.device.command;

import com.melnonex.sdk.device.comm.command.Packet;
import com.c.a.b.b.b.a.NexgoFrame;
import com.pos.sdk.hub.util.HexFormatter;

final class TerminalInfoCommand
  implements Packet
{
    final LogWriteSpec parent;

    TerminalInfoCommand(LogWriteSpec spec)
    {
        parent = spec;
    }

    @Override
    public final byte[] getBody()
    {
        return NexgoFrame.CMD_C1D4;
    }

    @Override
    public final byte[] getHeader()
    {
        // Size is the data length plus 19; for example, 10 data bytes give a 29-byte payload with
        // its length in bytes 17 and 18.
        byte[] payload = new byte[parent.info.getData().length + (1 + 16) + 2];
        payload[0] = ((byte)parent.info.getType());
        // getBytes uses the platform default charset. An id shorter than 16 bytes leaves the rest
        // of the field zero, and a longer one is cut to 16 bytes.
        byte[] nameBytes = parent.info.getDeviceId().getBytes();
        // the name field is fixed at 16 bytes
        System.arraycopy(nameBytes, 0, payload, 1, Math.min(16, nameBytes.length));
        byte[] lengthBytes = HexFormatter.shortToBytes(parent.info.getData().length);
        payload[17] = lengthBytes[0];
        payload[18] = lengthBytes[1];
        System.arraycopy(parent.info.getData(), 0, payload, 19, parent.info.getData().length);
        return payload;
    }
}
