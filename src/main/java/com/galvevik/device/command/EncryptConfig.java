/*
 * Read-only encryption request. iv and data are returned as the stored arrays.
 */
package com.galvevik.device.command;

/**
 * Key, mode and data of an encryption request, read from the caller's JSON.
 */
public class EncryptConfig {
    private int keyIndex;
    private int keyType;
    private int algorithm;
    private int mode;
    private int padding;
    /**
     * iv is null when the request carried none. keyIndex, like the other ints, reads 0 both when
     * missing and when given as 0.
     */
    private byte[] iv;
    private byte[] data;

    public final int getKeyIndex() {
        return keyIndex;
    }

    public final int getKeyType() {
        return keyType;
    }

    public final int getAlgorithm() {
        return algorithm;
    }

    public final int getMode() {
        return mode;
    }

    public final int getPadding() {
        return padding;
    }

    public final byte[] getIv() {
        return iv;
    }

    public final byte[] getData() {
        return data;
    }
}
