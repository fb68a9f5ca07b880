/*
 * Supplies one fixed device command: getFrame pairs the command constant with a header value of 1,
 * and getParser returns a length-prefixed reply decoder backed by a five-entry message table.
 * Nothing varies per instance except the stored session. The package-visible constructor passes
 * only the device to the private one, which sets the version and the table.
 */
package com.galvevik.device.command;

import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.HeaderPacket;
import com.melnonex.sdk.device.comm.command.LengthPrefixedResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;
import com.c.a.b.b.b.a.NexgoFrame;

final class CertVerifyCommand
        implements CommandSource
{

    @Override
    public final Packet getFrame()
    {
        return new HeaderPacket(NexgoFrame.CMD_F1D2_B, version);
    }

    @Override
    public final ResponseParser getParser()
    {
        return new LengthPrefixedResponse(messages);
    }

    final MposDevice session;
    private final int version;
    private final String messages[];

    private CertVerifyCommand(MposDevice device)
    {
        session = device;
        version = 1;
        messages = (new String[] {
            "\u64CD\u4F5C\u6210\u529F", "\u53C2\u6570\u9519\u8BEF", "\u8BC1\u4E66\u9A8C\u8BC1\u9519\u8BEF", "\u5176\u4ED6\u9519\u8BEF", "\u672A\u5B9A\u4E49\u9519\u8BEF"
        });
    }

    CertVerifyCommand(MposDevice device, byte ignored)
    {
        this(device);
    }

}
