/*
 * Uses the bytes the caller supplies, unchanged and as the same array, as the whole header.
 */
package com.melnonex.sdk.device.comm.command;

public final class PreEncodedPacket extends RawPacket {
    private byte[] data;

    public PreEncodedPacket(byte[] body, byte[] data) {
        super(body);
        this.data = data;
    }

    @Override
    public final byte[] getHeader() {
        return data;
    }
}
