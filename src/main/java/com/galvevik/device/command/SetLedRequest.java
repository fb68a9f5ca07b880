/*
 * Sets the four indicator lights from JSON values led1 to led4. It sends them as a pre-encoded
 * CMD_1D02_B packet and parses the reply with BaseResponse using a three-entry message table.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.BaseResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.PreEncodedPacket;
import com.melnonex.sdk.device.comm.command.ResponseParser;
import com.c.a.b.b.b.a.NexgoFrame;

final class SetLedRequest
  implements CommandSource
{
    final MposDevice parent;
    private final String[] messages;
    private LedParams ledParams;

    public SetLedRequest(MposDevice device, String paramJson)
    {
        messages = new String[] { "\u6210\u529f", "\u53c2\u6570\u9519\u8bef", "\u5931\u8d25" };
        parent = device;
        ledParams = ((LedParams)new Gson().fromJson(paramJson, LedParams.class));
    }

    @Override
    public final Packet getFrame()
    {
        // Each LED value is cast to byte, so only its low 8 bits are sent, in the order led1 to
        // led4.
        return new PreEncodedPacket(NexgoFrame.CMD_1D02_B, new byte[] { (byte)ledParams.getLed1(), (byte)ledParams.getLed2(), (byte)ledParams.getLed3(), (byte)ledParams.getLed4() });
    }

    @Override
    public final ResponseParser getParser()
    {
        return new BaseResponse(messages);
    }
}
