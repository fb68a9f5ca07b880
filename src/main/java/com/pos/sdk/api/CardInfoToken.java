package com.pos.sdk.api;

/**
 * Passed to the parser by MposApi.getPbocInfo to read a CardResponse reply.
 */
final class CardInfoToken extends com.b.a.c.a {
    final MposApi api;

    CardInfoToken(MposApi api) {
        this.api = api;
    }

}
