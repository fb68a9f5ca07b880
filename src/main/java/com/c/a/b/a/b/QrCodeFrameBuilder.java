/*
 * Encodes a QrCodeRequest's payload as the parameter bytes of CMD_A1DA. It writes 7 bytes of mode,
 * x, y and data length, then copies the data bytes unchanged.
 */
package com.c.a.b.a.b;

import com.melnonex.sdk.device.comm.command.Packet;
import com.c.a.b.b.b.a.NexgoFrame;
import com.pos.sdk.hub.util.HexFormatter;

/**
 * 数据帧构造器
 */
final class QrCodeFrameBuilder implements Packet {

    final QrCodeRequest owner;
    private final int headerLength;
    private final int frameHeaderLength;

    QrCodeFrameBuilder(QrCodeRequest _owner) {
        this.owner = _owner;
        headerLength = 2;
        // The 7 bytes are mode (1), x (2), y (2) and data length (2).
        frameHeaderLength = 7;
    }

    @Override
    public byte[] getBody() {
        return NexgoFrame.CMD_A1DA;
    }

    @Override
    public byte[] getHeader() {
        // The frame size is 7 plus the data length; for example, 100 data bytes give 107.
        int length = frameHeaderLength + owner.payload.getData().length;
        // The length is cast to short, so data longer than 32767 bytes wraps.
        byte[] encodedDataBytes = HexFormatter.shortToBytes((short) owner.payload.getData().length);
        byte[] xBytes = HexFormatter.shortToBytes((short) owner.payload.getX());
        byte[] yBytes = HexFormatter.shortToBytes((short) owner.payload.getY());
        byte[] retBytes = new byte[length];
        retBytes[0] = (byte) owner.payload.getMode();
        retBytes[1] = xBytes[0];
        retBytes[2] = xBytes[1];
        retBytes[3] = yBytes[0];
        retBytes[4] = yBytes[1];
        retBytes[5] = encodedDataBytes[0];
        retBytes[6] = encodedDataBytes[1];
        // The data starts at offset 7, right after the two length bytes.
        System.arraycopy(owner.payload.getData(), 0, retBytes, 7, owner.payload.getData().length);
        return retBytes;
    }
}
