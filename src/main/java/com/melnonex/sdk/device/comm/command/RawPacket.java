/*
 * Base packet that holds a body and has an empty header. getBody is final, so subclasses can
 * change only getHeader.
 */
package com.melnonex.sdk.device.comm.command;

public class RawPacket implements Packet {
    private byte[] body;

    public RawPacket(byte[] body) {
        this.body = body;
    }

    @Override
    public final byte[] getBody() {
        return body;
    }

    @Override
    public byte[] getHeader() {
        return new byte[]{};
    }
}
