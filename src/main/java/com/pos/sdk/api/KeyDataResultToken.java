package com.pos.sdk.api;

/**
 * Passed to the parser by MposApi.sendKeyData to read a PinPadKeyResult reply.
 */
final class KeyDataResultToken extends com.b.a.c.a {
    final MposApi api;

    KeyDataResultToken(MposApi api) {
        this.api = api;
    }

}
