/*
 * Decodes a ParamConfig from JSON in the constructor and keeps it in the package-visible response
 * field. getFrame passes this object to ShortFrame, so each frame built reuses the same decoded
 * config. Replies are decoded by a base parser backed by a five-entry message table.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.BaseResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

final class UpdateCommand implements CommandSource {

    public UpdateCommand(MposDevice device, String s) {
        session = device;
        messages = (new String[]{
                "\u6210\u529F\u66F4\u65B0", "\u7B97\u6CD5\u4E0D\u652F\u6301", "\u5BC6\u94A5\u8FC7\u957F", "\u5176\u4ED6\u9519\u8BEF", "\u672A\u5B9A\u4E49\u9519\u8BEF"
        });
        response = (ParamConfig) (new Gson()).fromJson(s, ParamConfig.class);
    }

    @Override
    public final Packet getFrame() {
        return new ShortFrame(this);
    }

    @Override
    public final ResponseParser getParser() {
        return new BaseResponse(messages);
    }

    final MposDevice session;
    private final String messages[];
    ParamConfig response;
}
