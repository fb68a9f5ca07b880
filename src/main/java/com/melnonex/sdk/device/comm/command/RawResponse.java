/*
 * Stores the received bytes and serializes them with Gson as a numeric array under data. getData
 * returns that same array.
 */
package com.melnonex.sdk.device.comm.command;

import com.google.gson.Gson;

public final class RawResponse implements ResponseParser {
    private byte[] data;

    @Override
    public final String parse(byte[] data) {
        if(data == null || data.length==0)
           this.data = new byte[0];

        this.data = data;
        return new Gson().toJson(this);
    }

    public final byte[] getData() {
        return data;
    }


}
