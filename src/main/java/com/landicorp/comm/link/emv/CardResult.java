/*
 * Result holder with a boxed code and subCode, both null until set, and a data array kept by
 * reference.
 */
package com.landicorp.comm.link.emv;

public final class CardResult {
    private Byte code;
    private byte[] data;
    private Byte subCode;

    public final Byte getCode() {
        return this.code;
    }

    /**
     * Stores the boxed value as given, so passing null clears the code.
     */
    public final void setCode(Byte b) {
        this.code = b;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final void setSubCode(Byte subCode) {
        this.subCode = subCode;
    }

    public final Byte getSubCode() {
        return this.subCode;
    }

    public final byte[] getData() {
        return this.data;
    }
}
