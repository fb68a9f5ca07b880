/*
 * Four constants, each carrying a byte code from 1 to 4 that getValue returns.
 */
package com.landicorp.comm.link.emv;

public enum DolType {
    ONLINE_DOL((byte) 1),
    RESPONSE_DOL((byte) 2),
    CONTACTLESS_ONLINE_DOL((byte) 3),
    CONTACTLESS_RESPONSE_DOL((byte) 4);
    
    private byte value;

    public final byte getValue() {
        return this.value;
    }

    private DolType(byte value) {
        this.value = value;
    }
}
