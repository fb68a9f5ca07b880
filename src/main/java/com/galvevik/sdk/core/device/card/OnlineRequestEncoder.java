/*
 * Encodes an authorization command from the M1AuthorityRequest's request: getBody returns
 * NexgoFrame.CMD_E106. getHeader lays out the reserved byte, card type, one command byte, a
 * two-byte command-data length, the command data, a two-byte auth-data length and the auth data.
 */
package com.galvevik.sdk.core.device.card;

import com.c.a.b.b.b.a.NexgoFrame;
import com.pos.sdk.hub.util.HexFormatter;
import com.melnonex.sdk.device.comm.command.Packet;

final class OnlineRequestEncoder implements Packet {
    final M1AuthorityRequest handler;


    OnlineRequestEncoder(M1AuthorityRequest handler) {
        this.handler = handler;
    }


    @Override
    public final byte[] getBody() {
        return NexgoFrame.CMD_E106;
    }

    @Override
    public final byte[] getHeader() {
        // Size is 5 + n + 2 + m for n command bytes and m auth bytes; with n = 4 and m = 8, the
        // block is 19 bytes, the auth length sits at offsets 9 and 10, and the auth data starts at
        // 11.
        byte[] block = new byte[1 + 1 + 1 + 2 + handler.request.getCommandData().length + 2 + handler.request.getAuthData().length];
        block[0] = (byte) handler.request.getReserved();//预留字节
        block[1] = (byte) handler.request.getCardType();//卡片类型
        block[2] = HexFormatter.shortToBytes((short) handler.request.getCommand())[1];//操作指令

        block[3] = HexFormatter.shortToBytes(handler.request.getCommandData().length)[0];//发送数据长度
        block[4] = HexFormatter.shortToBytes(handler.request.getCommandData().length)[1];//发送数据长度

        System.arraycopy(handler.request.getCommandData(), 0, block, 5, handler.request.getCommandData().length);//离线授权命令
        block[5 + handler.request.getCommandData().length] = HexFormatter.shortToBytes(handler.request.getAuthData().length)[0];//离线授权数据长度
        block[5 + handler.request.getCommandData().length + 1] = HexFormatter.shortToBytes(handler.request.getAuthData().length)[1];//离线授权数据长度
        System.arraycopy(handler.request.getAuthData(), 0, block, 5 + handler.request.getCommandData().length + 2, handler.request.getAuthData().length);//离线授权数据

        return block;
    }
}
