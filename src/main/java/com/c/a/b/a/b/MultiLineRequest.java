/*
 * Request for lines placed at coordinates. Gson turns the JSON payload into a TextBlock,
 * MultiLineFrameBuilder encodes it, and BooleanResponse(true) parses the reply. PosLcdDisplay
 * sends this request for SHOW_SINGLE_LINE.
 */
package com.c.a.b.a.b;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.BooleanResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

/**
 * 按坐标显示文本行（{@link DisplayCommand#SHOW_SINGLE_LINE}）
 */
final class MultiLineRequest implements CommandSource {

    final PosLcdDisplay display;
    TextBlock block;

    public MultiLineRequest(PosLcdDisplay display, String payload) {
        this.display = display;
        this.block = new Gson().fromJson(payload, TextBlock.class);
    }

    @Override
    public Packet getFrame() {
        return new MultiLineFrameBuilder(this);
    }

    @Override
    public ResponseParser getParser() {
        return new BooleanResponse(true);
    }
}
