package com.galvevik.sdk.core.device.card;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.BaseResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

/**
 * M1卡块操作。
 */
final class M1OperationRequest implements CommandSource {

    /**
     * Params are decoded up front. Null or empty JSON leaves request null, which only surfaces
     * when StatusRequestEncoder builds the frame.
     */
    public M1OperationRequest(IcCardHandler parent, String params) {
        handler = parent;
        request = (PayloadRequest) new Gson().fromJson(params, PayloadRequest.class);
    }

    @Override
    public final Packet getFrame() {
        return new StatusRequestEncoder(this);
    }

    @Override
    public final ResponseParser getParser() {
        // This BaseResponse is built without a message table.
        return new BaseResponse();
    }

    final IcCardHandler handler;
    PayloadRequest request;
}
