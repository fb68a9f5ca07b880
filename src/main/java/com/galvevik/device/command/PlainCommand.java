/*
 * Pairs a raw packet built from one command constant with a StatusCodeResponse parser. No
 * per-instance data feeds the frame, so every call produces the same request. The package-visible
 * constructor forwards only the device to the private one.
 */
package com.galvevik.device.command;

import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.RawPacket;
import com.melnonex.sdk.device.comm.command.ResponseParser;
import com.c.a.b.b.b.a.NexgoFrame;

final class PlainCommand implements CommandSource {

    @Override
    public final Packet getFrame() {
        return new RawPacket(NexgoFrame.CMD_C1D2);
    }

    @Override
    public final ResponseParser getParser() {
        return new StatusCodeResponse();
    }

    final MposDevice session;

    private PlainCommand(MposDevice device) {
        session = device;
    }

    PlainCommand(MposDevice device, byte ignored) {
        this(device);
    }

}
