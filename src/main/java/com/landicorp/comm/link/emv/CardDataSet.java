/*
 * Holder for a card data result: a status byte, raw data, a session key, two flag bytes and a
 * signature, read and written through getters and setters. Byte arrays passed to setters are
 * stored, and later returned, as the same references rather than copies, so later changes by a
 * caller show through.
 */
package com.landicorp.comm.link.emv;

public final class CardDataSet {
    /**
     * Boxed Byte, so null marks a value that was never set; callers that unbox it must check for
     * null first.
     */
    private Byte status;
    private byte[] rawData;
    private byte[] sessionKey;
    private byte[] iv;
    private Byte flag1;
    private Byte flag2;
    private byte[] signature;

    public final Byte getStatus() {
        return this.status;
    }

    public final void setStatus(Byte status) {
        this.status = status;
    }

    public final void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    public final void setFlag1(Byte flag1) {
        this.flag1 = flag1;
    }

    public final void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public final byte[] getRawData() {
        return this.rawData;
    }

    public final void setFlag2(Byte flag2) {
        this.flag2 = flag2;
    }

    public final void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public final byte[] getSessionKey() {
        return this.sessionKey;
    }

    public final byte[] getIv() {
        return this.iv;
    }

    public final Byte getFlag1() {
        return this.flag1;
    }

    public final Byte getFlag2() {
        return this.flag2;
    }

    public final byte[] getSignature() {
        return this.signature;
    }
}
