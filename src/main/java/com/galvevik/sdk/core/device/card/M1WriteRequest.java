/*
 * Describes a card write command: the constructor parses a JSON string into a PayloadRequest with
 * Gson, getFrame returns a TradeRequestEncoder that reads that config and its data bytes, and
 * getParser supplies a BaseResponse.
 */
package com.galvevik.sdk.core.device.card;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.BaseResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

final class M1WriteRequest implements CommandSource {

    final IcCardHandler parent;
    PayloadRequest config;

    public M1WriteRequest(IcCardHandler parent, String serialized) {
        this.parent = parent;
        config = (PayloadRequest) new Gson().fromJson(serialized, PayloadRequest.class);
    }


    @Override
    public final Packet getFrame() {
        return new TradeRequestEncoder(this);
    }

    @Override
    public final ResponseParser getParser() {
        return new BaseResponse();
    }
}
