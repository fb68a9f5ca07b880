/*
 * Read-only key download request. keyData is returned as stored, and missing numbers read as 0.
 */
package com.galvevik.device.command;

/**
 * Key slot and key bytes of a key download, read from the caller's JSON.
 */
public class ParamConfig {
    private int keyType;
    private int keyIndex;
    private byte[] keyData;

    public final int getKeyType() {
        return keyType;
    }

    public final int getKeyIndex() {
        return keyIndex;
    }

    public final byte[] getKeyData() {
        return keyData;
    }
}
