/*
 * Encodes the magnetic card reader's request as a Packet: getBody returns the shared
 * NexgoFrame.CMD_D1D1 bytes, and getHeader builds five bytes: tag 7, the two bytes
 * HexFormatter.shortToBytes gives for 20, then 0x00 and 0x01.
 */
package com.galvevik.sdk.core.device.card;

import com.c.a.b.b.b.a.NexgoFrame;
import com.pos.sdk.hub.util.HexFormatter;
import com.melnonex.sdk.device.comm.command.Packet;

final class AuthRequestEncoder implements Packet {
    final MagCardReader reader;
    final int lengthValue = 20;
    final int tagCode = 7;
    final int flagA = 0x00;
    final int flagB = 0x01;


    byte[] tagValue = HexFormatter.shortToBytes((short) lengthValue);
    private int bodyLength = 5;

    AuthRequestEncoder(MagCardReader reader) {
        this.reader = reader;
    }

    @Override
    public final byte[] getBody() {
        return NexgoFrame.CMD_D1D1;
    }

    @Override
    public final byte[] getHeader() {
        // Each call returns a new array, so a caller that alters one header cannot change later
        // ones.
        byte[] block = new byte[bodyLength];
        block[0] = (byte) tagCode;
        block[1] = tagValue[0];
        block[2] = tagValue[1];
        block[3] = (byte) flagA;
        block[4] = (byte) flagB;
        return block;
    }
}
