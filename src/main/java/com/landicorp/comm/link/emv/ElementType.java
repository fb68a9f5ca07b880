/*
 * Element types with their one-byte codes. DataElement writes getValue as its first byte.
 */
package com.landicorp.comm.link.emv;

/**
 * Kinds of DataElement, coded 1 up.
 */
public enum ElementType {
    MID((byte) 1);

    private final byte value;

    ElementType(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
