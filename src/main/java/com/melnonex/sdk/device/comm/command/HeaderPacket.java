/*
 * Adds a one-byte header to a raw packet. The cast keeps only the low eight bits, so 0x1A5 is sent
 * as 0xA5.
 */
package com.melnonex.sdk.device.comm.command;

public class HeaderPacket extends RawPacket {
    protected int header;

    public HeaderPacket(byte[] body, int header) {
        super(body);
        this.header = header;
    }

    @Override
    public byte[] getHeader() {
        return new byte[]{(byte) this.header};
    }
}
