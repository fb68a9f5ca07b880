/*
 * Seven tag fields with getters only; the single-byte tags use boxed Byte, so null can mark them
 * unset, just as null does for the byte arrays.
 */
package com.landicorp.comm.link.emv;

/**
 * The host's answer handed back to the reader; each tag is sent only when set.
 */
public final class OnlineRequest {
    /**
     * This is a boxed Byte rather than a byte, so an unset tag reads as null and not as 0.
     */
    private Byte tagFF1C;
    private byte[] tagFF18;
    private byte[] tagFF04;
    private byte[] tagFF40;
    private Byte tagFF42;
    private Byte tagFF05;
    private byte[] tagFF03;

    public Byte getTagFF1C() {
        return tagFF1C;
    }

    public byte[] getTagFF18() {
        return tagFF18;
    }

    public byte[] getTagFF04() {
        return tagFF04;
    }

    public byte[] getTagFF40() {
        return tagFF40;
    }

    public Byte getTagFF42() {
        return tagFF42;
    }

    public Byte getTagFF05() {
        return tagFF05;
    }

    public byte[] getTagFF03() {
        return tagFF03;
    }
}
