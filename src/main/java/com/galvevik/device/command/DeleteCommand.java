/*
 * Builds a request whose header value is an integer decoded from JSON, and decodes replies with a
 * base parser backed by a four-entry message table. The integer is decoded once in the
 * constructor, so repeated getFrame calls send the same value.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.BaseResponse;
import com.melnonex.sdk.device.comm.command.HeaderPacket;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;
import com.c.a.b.b.b.a.NexgoFrame;

final class DeleteCommand implements CommandSource {

    public DeleteCommand(MposDevice device, String s) {
        session = device;
        messages = (new String[]{
                "\u5220\u9664\u6210\u529F", "\u64CD\u4F5C\u7801\u4E0D\u652F\u6301", "\u5176\u4ED6\u9519\u8BEF", "\u672A\u5B9A\u4E49\u9519\u8BEF"
        });
        // Gson decodes the text as a primitive int; a JSON null or null text yields null, and
        // unboxing it throws NullPointerException.
        code = ((Integer) (new Gson()).fromJson(s, Integer.TYPE)).intValue();
    }

    @Override
    public final Packet getFrame() {
        return new HeaderPacket(NexgoFrame.CMD_C1D5, code);
    }

    @Override
    public final ResponseParser getParser() {
        return new BaseResponse(messages);
    }

    final MposDevice session;
    private int code;
    private final String messages[];
}
