/*
 * Read-only MAC or verify request. The three byte arrays are returned as stored, not copied.
 */
package com.galvevik.device.command;

/**
 * Key and data of a MAC or verify request, read from the caller's JSON.
 */
public class CryptoParams {
    /**
     * The int fields read 0 when missing from the input, which cannot be told apart from an
     * explicit 0.
     */
    private int keyIndex;
    private int algorithm;
    private int mode;
    private int padding;
    private byte[] identifier;
    private byte[] signature;
    private byte[] data;

    public final int getKeyIndex() {
        return keyIndex;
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

    public final byte[] getIdentifier() {
        return identifier;
    }

    public final byte[] getSignature() {
        return signature;
    }

    public final byte[] getData() {
        return data;
    }
}
