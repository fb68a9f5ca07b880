/*
 * Gson type token for BaseResponse, used when the MposApi constructor parses the PIN pad echo
 * reply.
 */
package com.pos.sdk.api;

import com.google.gson.reflect.TypeToken;
import com.melnonex.sdk.device.comm.command.BaseResponse;

final class InitResultToken extends TypeToken<BaseResponse> {
    final MposApi api;

    InitResultToken(MposApi api) {
        this.api = api;
    }
}
