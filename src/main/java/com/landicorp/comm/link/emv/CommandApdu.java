/*
 * Serializes a card command: four header bytes, a two-byte big-endian data length, the data, then
 * one le byte; setData keeps dataLength matched to the array.
 */
package com.landicorp.comm.link.emv;

import com.landicorp.comm.link.Packet;

public final class CommandApdu extends Packet {

    private byte cla;
    private byte ins;
    private byte p1;
    private byte p2;
    private int dataLength;
    private byte[] data;
    private byte le;

    public final void setIns(byte ins) {
        this.ins = ins;
    }

    /**
     * Null resets dataLength to 0, so toBytes writes no data bytes; a non-null array is kept by
     * reference.
     */
    public final void setData(byte[] data) {
        if (data != null) {
            this.dataLength = data.length;
            this.data = data;
            return;
        }
        this.dataLength = 0;
        this.data = null;
    }

    @Override // com.landicorp.comm.link.Packet
    public final byte[] toBytes() {
        int offset;
        // Seven fixed bytes plus the data: 3 data bytes give a 10-byte frame, with length bytes
        // 0x00 0x03 and le at index 9.
        byte[] bytes = new byte[(this.dataLength + 7)];
        bytes[0] = this.cla;
        bytes[1] = this.ins;
        bytes[2] = this.p1;
        bytes[3] = this.p2;
        bytes[4] = (byte) ((this.dataLength >> 8) & 255);
        bytes[5] = (byte) (this.dataLength & 255);
        if (this.dataLength == 0) {
            offset = 6;
        } else {
            System.arraycopy(this.data, 0, bytes, 6, this.data.length);
            offset = this.data.length + 6;
        }
        bytes[offset] = this.le;
        return bytes;
    }

    public final void reset() {
        // The value -1 stored in a byte is 0xFF.
        this.cla = -1;
    }

    public final void setP1(byte p1) {
        this.p1 = p1;
    }

    public final void clearLe() {
        this.le = 0;
    }

    public final void setP2(byte p2) {
        this.p2 = p2;
    }
}
