package com.pos.sdk.api;

import com.google.gson.reflect.TypeToken;
import com.ralritro.command.PinPadResponse;

/**
 * Passed to the parser by MposApi.sendKeyData to read a PinPadResponse reply.
 */
final class KeyDataResultToken extends TypeToken<PinPadResponse> {
    final MposApi api;

    KeyDataResultToken(MposApi api) {
        this.api = api;
    }

}
