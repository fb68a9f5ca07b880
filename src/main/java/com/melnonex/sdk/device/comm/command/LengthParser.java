/*
 * Reads a two-byte length from the start of the buffer and copies that many following bytes, then
 * serializes length and data.
 */
package com.melnonex.sdk.device.comm.command;

import com.google.gson.Gson;
import com.pos.sdk.hub.util.HexFormatter;

public final class LengthParser implements ResponseParser {
    private int length;
    private byte[] data;

    @Override
    public final String parse(byte[] buffer) {
        if (buffer.length >= 2) {
            length = HexFormatter.bytesToInt(buffer[0], buffer[1]);
            if (length > 0) {
                // The count is capped at what arrived: five bytes declaring 10 give length 3 and
                // copy indexes 2 to 4. A buffer under two bytes or a zero length leaves data null,
                // and Gson then omits it.
                length = Math.min(length, buffer.length - 2);
                data = new byte[length];
                System.arraycopy(buffer, 2, data, 0, length);
            }
        }
        return new Gson().toJson(this);
    }

    public final byte[] getData() {
        return data;
    }
}
