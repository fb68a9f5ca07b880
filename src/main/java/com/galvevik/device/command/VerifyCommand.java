/*
 * Holds a DerivedKeys value decoded from JSON and passes this object to HeaderFrameC whenever a
 * frame is requested. Replies are decoded by a base parser backed by a seven-entry message table.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.BaseResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

final class VerifyCommand
        implements CommandSource
{

    public VerifyCommand(MposDevice device, String s)
    {
        session = device;
        messages = (new String[] {
            "\u9A8C\u8BC1\u6B63\u786E", "\u7B97\u6CD5\u4E0D\u652F\u6301", "\u5BC6\u94A5\u4E0D\u5B58\u5728", "\u5176\u4ED6\u9519\u8BEF", "MAC\u4E0D\u5339\u914D", "\u9A8C\u8BC1\u4E0D\u6B63\u786E", "\u672A\u5B9A\u4E49\u9519\u8BEF"
        });
        // JSON null or empty text makes Gson return null, which leaves response null for the frame
        // builder.
        response = (DerivedKeys)(new Gson()).fromJson(s, DerivedKeys.class);
    }

    @Override
    public final Packet getFrame()
    {
        return new HeaderFrameC(this);
    }

    @Override
    public final ResponseParser getParser()
    {
        return new BaseResponse(messages);
    }

    final MposDevice session;
    private final String messages[];
    DerivedKeys response;
}
