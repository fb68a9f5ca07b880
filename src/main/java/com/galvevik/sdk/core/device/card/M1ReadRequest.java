/*
 * Describes a card read command: the constructor turns a JSON string into a PayloadRequest with
 * Gson, getFrame wraps this object in a ReadCardRequestEncoder, and getParser supplies a
 * LengthPrefixedResponse for the reply.
 */
package com.galvevik.sdk.core.device.card;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.LengthPrefixedResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

final class M1ReadRequest implements CommandSource {

    final IcCardHandler parent;

    PayloadRequest config;

    public M1ReadRequest(IcCardHandler parent, String serialized) {
        this.parent = parent;
        config = (PayloadRequest) new Gson().fromJson(serialized, PayloadRequest.class);
    }


    @Override
    public final Packet getFrame() {
        // The encoder reads config only when its header is built, so config must be in place by
        // then.
        return new ReadCardRequestEncoder(this);
    }

    @Override
    public final ResponseParser getParser() {
        return new LengthPrefixedResponse();
    }
}
