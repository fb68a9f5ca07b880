/*
 * Each constant carries a byte code from 0 to 2 that getValue returns; TransactionInfo2 stores
 * one.
 */
package com.landicorp.comm.link.emv;

public enum AuthResult {
    VALID_CANCEL((byte) 0),
    COMPLETE((byte) 1),
    CREDENTIAL_INVAILD((byte) 2);
    
    private byte value;

    public final byte getValue() {
        return this.value;
    }

    private AuthResult(byte value) {
        this.value = value;
    }
}
