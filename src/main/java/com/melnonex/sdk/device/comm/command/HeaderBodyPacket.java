/*
 * Builds the header from the single command byte of HeaderPacket followed by body3. A two-byte
 * body3 gives a three-byte header; an empty one gives just the command byte.
 */
package com.melnonex.sdk.device.comm.command;

public final class HeaderBodyPacket extends HeaderPacket {
    private byte[] body3;

    public HeaderBodyPacket(byte[] body, int header, byte[] body3) {
        super(body, header);
        this.body3 = body3;
    }

    @Override
    public final byte[] getHeader() {
        int len = body3.length;
        byte[] result = new byte[len+1];
        byte[] header = super.getHeader();
        result[0] = header[0];
        System.arraycopy(body3, 0, result, 1, len);
        return result;
    }
}
