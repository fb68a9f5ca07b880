/*
 * Parses a reply whose first byte is a status code and serializes the object with Gson. When
 * options are given, they map the status to text; options is transient, so it stays out of the
 * JSON. Subclasses extend parseHeader, and the final parse always serializes after it runs.
 */
package com.melnonex.sdk.device.comm.command;

import com.google.gson.Gson;
import com.pos.sdk.hub.util.HexFormatter;
import com.pos.sdk.hub.util.Logger2;

public class BaseResponse implements ResponseParser {
    public int status;
    private String text;
    private transient String[] options;

    public BaseResponse(String[] options) {
        this.options = null;
        this.options = options;
    }

    public BaseResponse() {
        this.options = null;
    }

    @Override
    public final String parse(byte[] buffer) {
        parseHeader(buffer);
        return new Gson().toJson(this);
    }

    public void parseHeader(byte[] data) {
        Logger2.debug(HexFormatter.bytesToHex(data));
        // data must hold at least one byte. The byte is signed, so 0x80 to 0xFF become negative;
        // with four options, both those values and a status of 7 map to entry 3.
        status = data[0];
        if (options != null) {
            // out-of-range codes map to the last entry
            if ((status < 0) || (status >= options.length - 1))
                status = (options.length - 1);
            text = options[status];
        }
    }
}
