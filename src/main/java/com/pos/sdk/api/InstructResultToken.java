/*
 * Gson type token for BytePair, used by MposApi.convert to parse each polled reply.
 */
package com.pos.sdk.api;

import com.google.gson.reflect.TypeToken;
import com.melnonex.sdk.device.comm.command.BytePair;

final class InstructResultToken extends TypeToken<BytePair> {

    final MposApi api;

     InstructResultToken(MposApi api) {
        this.api = api;
    }
}
