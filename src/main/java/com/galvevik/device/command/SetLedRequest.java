package com.galvevik.device.command;

import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.BaseResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.PreEncodedPacket;
import com.melnonex.sdk.device.comm.command.ResponseParser;
import com.galvevik.sdk.driver.comm.packet.protocol.CommandCodes;

final class SetLedRequest
  implements CommandSource
{
    final MposDevice parent;
    private final String[] messages;
    private LedParams ledParams;

    public SetLedRequest(MposDevice device, String paramJson)
    {
        // The three status texts go to BaseResponse unchanged; keep their order when editing.
        messages = new String[] { "\u6210\u529f", "\u53c2\u6570\u9519\u8bef", "\u5931\u8d25" };
        parent = device;
        ledParams = ((LedParams)(new com.b.a.j()).a(paramJson, LedParams.class));
    }

    @Override
    public final Packet getFrame()
    {
        // The payload is exactly four bytes, LED 1 to LED 4. Each value is cast to a byte, so only
        // its low 8 bits remain.
        return new PreEncodedPacket(CommandCodes.CMD_1D02_B, new byte[] { (byte)LedParams.getLed1(), (byte)LedParams.getLed2(), (byte)LedParams.getLed3(), (byte)LedParams.getLed4() });
    }

    @Override
    public final ResponseParser getParser()
    {
        return new BaseResponse(messages);
    }
}
