/*
 * Read-only holder of an LCD QR code; values that were absent stay 0 or null.
 */
package com.c.a.b.a.b;

/**
 * A QR code for the LCD: mode, position and the data it encodes.
 */
public class QrCodePayload {
    private int mode;
    private int x;
    private int y;
    private byte[] data;

    public final int getMode() {
        return mode;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller writing into it changes this
     * payload.
     */
    public final byte[] getData() {
        return data;
    }
}
