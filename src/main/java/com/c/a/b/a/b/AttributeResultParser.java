/*
 * Wraps the raw reply bytes in a StatusResponse and returns that object serialized to a JSON
 * string by Gson.
 */
package com.c.a.b.a.b;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.command.ResponseParser;

final class AttributeResultParser implements ResponseParser {

    final AttributeRequest parent;

    AttributeResultParser(AttributeRequest parent) {
        this.parent = parent;
    }

    @Override
    public String parse(byte[] data) {
        return new Gson().toJson(new StatusResponse(data));
    }
}
