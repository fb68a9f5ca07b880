/*
 * Encodes the read command from the M1ReadRequest's config as CMD_E107, with a five-byte header:
 * the reserved byte, then both bytes of the command and both bytes of the length, each cast to
 * short.
 */
package com.galvevik.sdk.core.device.card;

import com.c.a.b.b.b.a.NexgoFrame;
import com.pos.sdk.hub.util.HexFormatter;
import com.melnonex.sdk.device.comm.command.Packet;

final class ReadCardRequestEncoder implements Packet {
    final M1ReadRequest handler;


    ReadCardRequestEncoder(M1ReadRequest handler) {
        this.handler = handler;
    }

    @Override
    public final byte[] getBody() {
        return NexgoFrame.CMD_E107;
    }

    @Override
    public final byte[] getHeader() {
        byte[] block = new byte[1 + 2 + 2];
        block[0] = (byte) handler.config.getReserved();
        // The short cast keeps only the low 16 bits, so a command or length of 65537 encodes the
        // same as 1.
        block[1] = HexFormatter.shortToBytes((short) handler.config.getCommand())[0];
        block[2] = HexFormatter.shortToBytes((short) handler.config.getCommand())[1];
        block[3] = HexFormatter.shortToBytes((short) handler.config.getLength())[0];
        block[4] = HexFormatter.shortToBytes((short) handler.config.getLength())[1];
        return block;
    }
}
