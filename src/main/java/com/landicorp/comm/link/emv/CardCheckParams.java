/*
 * Read-only options with no setters. Each tag is boxed or an array, so null leaves it out.
 */
package com.landicorp.comm.link.emv;

/**
 * Options of BasicReader.checkCard; each tag is sent only when set.
 */
public final class CardCheckParams {
    private Byte tagFF1C;
    /**
     * tagFF40 is returned as stored, not copied.
     */
    private byte[] tagFF40;
    private Byte tagFF44;
    private Byte tagFF06;
    private Byte tagFF1B;

    public Byte getTagFF1C() {
        return tagFF1C;
    }

    public byte[] getTagFF40() {
        return tagFF40;
    }

    public Byte getTagFF44() {
        return tagFF44;
    }

    public Byte getTagFF06() {
        return tagFF06;
    }

    public Byte getTagFF1B() {
        return tagFF1B;
    }
}
