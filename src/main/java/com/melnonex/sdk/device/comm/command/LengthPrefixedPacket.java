package com.melnonex.sdk.device.comm.command;

import com.pos.sdk.hub.util.HexFormatter;

public final class LengthPrefixedPacket extends RawPacket {
    private byte[] data;

    public LengthPrefixedPacket(byte[] body, byte[] data) {
        super(body);
        this.data = data;
    }


    @Override
    public final byte[] getHeader() {
        // The header is a two-byte length of data followed by data, so 3 data bytes give a 5-byte
        // header. shortToBytes gives those two bytes.
        byte[] header = new byte[2 + data.length];
        byte[] length = HexFormatter.shortToBytes(data.length);
        header[0] = length[0];
        header[1] = length[1];
        System.arraycopy(data, 0, header, 2, data.length);
        return header;
    }
}
