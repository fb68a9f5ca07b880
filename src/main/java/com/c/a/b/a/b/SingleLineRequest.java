/*
 * Plain text-lines request. Gson turns the JSON payload into a SingleLinePayload,
 * SingleLineFrameBuilder encodes it, and BooleanResponse(true) parses the reply. PosLcdDisplay
 * sends this request for SHOW_MULTI_LINE.
 */
package com.c.a.b.a.b;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.BooleanResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

/**
 * 显示文本数据（{@link DisplayCommand#SHOW_MULTI_LINE}）
 */
final class SingleLineRequest implements CommandSource {

    final PosLcdDisplay display;
    SingleLinePayload text;

    public SingleLineRequest(PosLcdDisplay display, String payload) {
        this.display = display;
        this.text = new Gson().fromJson(payload, SingleLinePayload.class);
    }

    @Override
    public Packet getFrame() {
        return new SingleLineFrameBuilder(this);
    }

    @Override
    public ResponseParser getParser() {
        return new BooleanResponse(true);
    }
}
