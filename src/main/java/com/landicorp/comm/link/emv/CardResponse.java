/*
 * Holds a card reply: a status byte, sw1 and sw2 bytes, and a body array. The bytes are boxed, so
 * null means unset.
 */
package com.landicorp.comm.link.emv;

public final class CardResponse {
    /**
     * Null until setStatus is called; unboxing an unset value throws NullPointerException.
     */
    private Byte status;
    private Byte sw1;
    private Byte sw2;
    private byte[] body;

    public final Byte getStatus() {
        return this.status;
    }

    public final void setStatus(Byte status) {
        this.status = status;
    }

    public final void setSw1(Byte sw1) {
        this.sw1 = sw1;
    }

    public final byte[] getBody() {
        return this.body;
    }

    public final Byte getSw1() {
        return this.sw1;
    }

    public final void setSw2(Byte sw2) {
        this.sw2 = sw2;
    }

    public final Byte getSw2() {
        return this.sw2;
    }
}
