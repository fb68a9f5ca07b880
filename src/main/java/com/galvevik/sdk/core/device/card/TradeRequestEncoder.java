/*
 * Encodes the write command from the M1WriteRequest's config as CMD_E108: the header is the
 * reserved byte, two command bytes, a two-byte data length, then the data itself.
 */
package com.galvevik.sdk.core.device.card;

import com.c.a.b.b.b.a.NexgoFrame;
import com.pos.sdk.hub.util.HexFormatter;
import com.melnonex.sdk.device.comm.command.Packet;

final class TradeRequestEncoder implements Packet {
    final M1WriteRequest handler;

    TradeRequestEncoder(M1WriteRequest handler) {
        this.handler = handler;
    }

    @Override
    public final byte[] getBody() {
        return NexgoFrame.CMD_E108;
    }

    @Override
    public final byte[] getHeader() {
        // Five fixed bytes plus the data, so 16 data bytes give a 21-byte header with the data
        // starting at offset 5.
        byte[] block = new byte[1 + 2 + 2 + handler.config.getData().length];
        block[0] = (byte) handler.config.getReserved();
        block[1] = HexFormatter.shortToBytes((short) handler.config.getCommand())[0];
        block[2] = HexFormatter.shortToBytes((short) handler.config.getCommand())[1];
        block[3] = HexFormatter.shortToBytes(handler.config.getData().length)[0];
        block[4] = HexFormatter.shortToBytes(handler.config.getData().length)[1];
        System.arraycopy(handler.config.getData(), 0, block, 5, handler.config.getData().length);
        return block;
    }
}
