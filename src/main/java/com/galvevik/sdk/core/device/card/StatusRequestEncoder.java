/*
 * Encodes an operation command from the M1OperationRequest's request as CMD_E109, with a
 * seven-byte header: card type, the second shortToBytes byte of the command and of the command
 * type, then the data bytes from offset 3.
 */
package com.galvevik.sdk.core.device.card;

import com.c.a.b.b.b.a.NexgoFrame;
import com.pos.sdk.hub.util.HexFormatter;
import com.melnonex.sdk.device.comm.command.Packet;

final class StatusRequestEncoder implements Packet {
    final M1OperationRequest handler;

    StatusRequestEncoder(M1OperationRequest handler) {
        this.handler = handler;
    }


    @Override
    public final byte[] getBody() {
        return NexgoFrame.CMD_E109;
    }

    @Override
    public final byte[] getHeader() {
        byte[] block = new byte[7];
        block[0] = (byte) handler.request.getCardType();//卡片类型
        block[1] = HexFormatter.shortToBytes((short) handler.request.getCommand())[1];//操作指令
        block[2] = HexFormatter.shortToBytes((short) handler.request.getCommandType())[1];//命令类型
        // Data must be at most four bytes to fit the fixed block; shorter data leaves the trailing
        // bytes zero.
        System.arraycopy(handler.request.getData(), 0, block, 3, handler.request.getData().length);//指令内容

        return block;
    }
}
