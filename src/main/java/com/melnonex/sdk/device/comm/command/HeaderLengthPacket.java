/*
 * Builds the header from the command byte, then two length bytes for body2 produced by
 * shortToBytes, then body2 itself.
 */
package com.melnonex.sdk.device.comm.command;

import com.pos.sdk.hub.util.HexFormatter;

public final class HeaderLengthPacket extends HeaderPacket {
    private byte[] body2;

    public HeaderLengthPacket(byte[] body, int header, byte[] body2) {
        super(body, header);
        this.body2 = body2;
    }

    @Override
    public final byte[] getHeader() {
        // Three fixed bytes plus body2, so a four-byte body2 gives seven bytes. The int header is
        // cut to its low eight bits.
        byte[] header = new byte[3 + body2.length];
        byte[] length = HexFormatter.shortToBytes(body2.length);
        header[0] = (byte)super.header;
        header[1] = length[0];
        header[2] = length[1];
        System.arraycopy(body2, 0, header, 3, body2.length);
        return header;
    }
}
