/*
 * Holds a status byte starting at 0 and a data array starting null, both exposed only through
 * getters.
 */
package com.galvevik.sdk.core.device.card;

public class TransferRequest {
    private byte status = 0;
    private byte[] data;

    public final byte getStatus() {
        return status;
    }

    public final byte[] getData() {
        return data;
    }

}
