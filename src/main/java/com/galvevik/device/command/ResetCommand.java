/*
 * Sends a raw packet built from one command constant and decodes the reply with TextDecoder, which
 * receives this object and, through it, the package-visible session field. The extra byte
 * parameter only distinguishes the package-visible constructor from the private one.
 */
package com.galvevik.device.command;

import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.RawPacket;
import com.melnonex.sdk.device.comm.command.ResponseParser;
import com.c.a.b.b.b.a.NexgoFrame;

final class ResetCommand implements CommandSource {

    @Override
    public final Packet getFrame() {
        return new RawPacket(NexgoFrame.CMD_F1D1);
    }

    @Override
    public final ResponseParser getParser() {
        return new TextDecoder(this);
    }

    final MposDevice session;

    private ResetCommand(MposDevice device) {
        session = device;
    }

    ResetCommand(MposDevice device, byte ignored) {
        this(device);
    }

}
