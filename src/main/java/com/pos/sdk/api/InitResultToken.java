package com.pos.sdk.api;

/**
 * Passed to the parser in the MposApi constructor for the keyboard echo reply.
 */
final class InitResultToken extends com.b.a.c.a {
    final MposApi api;

    InitResultToken(MposApi api) {
        this.api = api;
    }
}
