package com.pos.sdk.api;

/**
 * Passed to the parser by MposApi.startPboc to read a RawResponse reply.
 */
final class PbocResultToken extends com.b.a.c.a {
    final MposApi api;

    PbocResultToken(MposApi api) {
        this.api = api;
    }
}
