/*
 * Packet made of an optional payload plus type and flag bytes, each set through its own setter;
 * the payload array is kept by reference, not copied.
 */
package com.landicorp.comm.link.emv;

import com.landicorp.comm.link.Packet;

public final class ControlFrame extends Packet {
    private byte type;
    private byte flag;
    private byte[] payload;

    public final void setType(byte type) {
        this.type = type;
    }

    public final void setPayload(byte[] payload) {
        this.payload = payload;
    }

    @Override // com.landicorp.comm.link.Packet
    public final byte[] toBytes() {
        // payload followed by one type byte and one flag byte
        byte[] result = new byte[(this.payload != null ? this.payload.length + 0 : 0) + 2];
        // A null payload yields just two bytes, type then flag; a 3-byte payload gives 5 bytes,
        // with type at index 3 and flag at index 4.
        if (this.payload != null) {
            System.arraycopy(this.payload, 0, result, 0, this.payload.length);
        }
        result[result.length - 2] = this.type;
        result[result.length - 1] = this.flag;
        return result;
    }

    public final void setFlag(byte flag) {
        this.flag = flag;
    }

    public final byte[] getPayload() {
        return this.payload;
    }

    public final byte getType() {
        return this.type;
    }

    public final byte getFlag() {
        return this.flag;
    }
}
