/*
 * Takes every byte after the status byte as the payload; a one-byte reply gives an empty payload.
 */
package com.melnonex.sdk.device.comm.command;

public final class PayloadResponse extends BaseResponse {
    private byte[] payload;

    @Override
    public final void parseHeader(byte[] data) {
        super.parseHeader(data);
        byte[] extra = new byte[data.length - 1];
        System.arraycopy(data, 1, extra, 0, extra.length);
        payload = extra;
    }
}
