/*
 * Wraps one Boolean and serializes it as {"value":...}. parse ignores its buffer, so the answer is
 * fixed when the object is built.
 */
package com.melnonex.sdk.device.comm.command;

import com.google.gson.Gson;

public final class BooleanResponse implements ResponseParser {
    private Boolean value;

    public BooleanResponse(Boolean value) {
        this.value = value;
    }

    public final String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public final String parse(byte[] buffer) {
        return new Gson().toJson(this);
    }
}
