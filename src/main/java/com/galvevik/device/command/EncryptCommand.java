/*
 * Wraps an encryption request described in JSON. The constructor decodes the text into an
 * EncryptConfig kept in the package-visible response field. getFrame passes this whole object to
 * DigestFrame, and replies go through a length-prefixed parser backed by a six-entry message
 * table.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.LengthPrefixedResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

final class EncryptCommand
        implements CommandSource
{

    public EncryptCommand(MposDevice device, String s)
    {
        session = device;
        messages = (new String[] {
            "\u6210\u529F\u52A0\u5BC6", "\u7B97\u6CD5\u4E0D\u652F\u6301", "\u5BC6\u94A5\u4E0D\u5B58\u5728", "\u6570\u636E\u957F\u5EA6\u4E0D\u7B26\u5408", "\u5176\u4ED6\u9519\u8BEF", "\u672A\u5B9A\u4E49\u9519\u8BEF"
        });
        // Decoding happens once, here; malformed JSON makes Gson throw from the constructor,
        // before any frame exists.
        response = (EncryptConfig)(new Gson()).fromJson(s, EncryptConfig.class);
    }

    @Override
    public final Packet getFrame()
    {
        return new DigestFrame(this);
    }

    @Override
    public final ResponseParser getParser()
    {
        return new LengthPrefixedResponse(messages);
    }

    final MposDevice session;
    private final String messages[];
    EncryptConfig response;
}
