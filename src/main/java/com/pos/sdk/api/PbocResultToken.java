/*
 * Gson type token for RawResponse, used by MposApi.startPboc to parse the card reader's reply.
 */
package com.pos.sdk.api;

import com.google.gson.reflect.TypeToken;
import com.melnonex.sdk.device.comm.command.RawResponse;

final class PbocResultToken extends TypeToken<RawResponse> {
    final MposApi api;

    PbocResultToken(MposApi api) {
        this.api = api;
    }
}
