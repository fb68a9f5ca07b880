/*
 * Get-attributes request. It sends the raw CMD_A106 packet with no parameters, and its parser,
 * AttributeResultParser, turns the reply into a JSON StatusResponse. PosLcdDisplay sends it for
 * GET_ATTRIBUTE.
 */
package com.c.a.b.a.b;

import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.RawPacket;
import com.melnonex.sdk.device.comm.command.ResponseParser;
import com.c.a.b.b.b.a.NexgoFrame;

/**
 * 获取显示设备属性
 */
final class AttributeRequest implements CommandSource {

    final PosLcdDisplay display;

    AttributeRequest(PosLcdDisplay display) {
        this.display = display;
    }

    @Override
    public Packet getFrame() {
        return new RawPacket(NexgoFrame.CMD_A106);
    }

    @Override
    public ResponseParser getParser() {
        return new AttributeResultParser(this);
    }
}
