/*
 * One working key of a key update, read-only. The -1 marker must be present in the input, because
 * a missing prefix reads as 0, not -1.
 */
package com.galvevik.device.command;

/**
 * One working key of a key update; a prefix of -1 means none.
 */
public class ItemEntry {
    private int prefix;
    private int keyIndex;
    private int keyType;
    private byte[] keyData;
    private byte[] checkValue;

    public final int getPrefix() {
        return prefix;
    }

    public final int getKeyIndex() {
        return keyIndex;
    }

    public final int getKeyType() {
        return keyType;
    }

    public final byte[] getKeyData() {
        return keyData;
    }

    public final byte[] getCheckValue() {
        return checkValue;
    }
}
