package com.pos.sdk.api;

/**
 * Passed to the parser by MposApi.startQpboc to read a LengthParser reply.
 */
final class QpbocResultToken extends com.b.a.c.a {

    final MposApi api;

     QpbocResultToken(MposApi api) {
        this.api = api;
    }

}
