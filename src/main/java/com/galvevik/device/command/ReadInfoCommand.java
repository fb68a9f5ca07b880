/*
 * Requests device information with a raw packet built from the command constant alone and hands
 * the reply to TextDecoderB, passing this object, whose session field is package-visible. The byte
 * argument only selects the package-visible constructor overload.
 */
package com.galvevik.device.command;

import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.RawPacket;
import com.melnonex.sdk.device.comm.command.ResponseParser;
import com.c.a.b.b.b.a.NexgoFrame;

final class ReadInfoCommand implements CommandSource {

    @Override
    public final Packet getFrame() {
        return new RawPacket(NexgoFrame.CMD_1D05);
    }

    @Override
    public final ResponseParser getParser() {
        return new TextDecoderB(this);
    }

    final MposDevice session;

    private ReadInfoCommand(MposDevice device) {
        session = device;
    }

    ReadInfoCommand(MposDevice device, byte ignored) {
        this(device);
    }

}
