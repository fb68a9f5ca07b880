/*
 * Decodes an attributes reply: two words from byte pairs 0–1 and 2–3, and a status from byte 4.
 * The reply must have at least 5 bytes.
 */
package com.c.a.b.a.b;

/**
 * 状态应答
 */
public final class StatusResponse {

    private int firstWord;
    private int secondWord;
    private int status;

    public StatusResponse(byte[] response) {
        firstWord = com.pos.sdk.hub.util.HexFormatter.bytesToInt(response[0], response[1]);
        secondWord = com.pos.sdk.hub.util.HexFormatter.bytesToInt(response[2], response[3]);
        // The byte is widened with its sign, so 0x80 and above become negative values.
        status = response[4];
    }
}
