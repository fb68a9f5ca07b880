package com.pos.sdk.api;

/**
 * Passed to the parser by MposApi.convert to read a BytePair reply.
 */
final class InstructResultToken extends com.b.a.c.a {

    final MposApi api;

     InstructResultToken(MposApi api) {
        this.api = api;
    }
}
