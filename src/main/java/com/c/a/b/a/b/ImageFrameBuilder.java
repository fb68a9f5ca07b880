/*
 * Encodes an ImageRequest's payload as the parameter bytes of CMD_A1D7. getBody returns only the
 * command constant, and getHeader builds a fixed-size block from the payload's mode, position,
 * size and image path.
 */
package com.c.a.b.a.b;

import com.melnonex.sdk.device.comm.command.Packet;
import com.c.a.b.b.b.a.NexgoFrame;
import com.pos.sdk.hub.util.HexFormatter;

/**
 *
 * 数据帧构造器
 */
final class ImageFrameBuilder implements Packet {

    private int frameLength;
    final ImageRequest owner;
    private int payloadLength;

    ImageFrameBuilder(ImageRequest _owner) {
        this.owner = _owner;
        // The 29 bytes are 9 for the mode byte plus two bytes each for x, y, width and height,
        // then 20 bytes (payloadLength) for the path.
        this.frameLength = 0x1D;
        this.payloadLength = 0x14;
    }

    @Override
    public byte[] getBody() {
        return NexgoFrame.CMD_A1D7;
    }

    @Override
    public byte[] getHeader() {
        // Each value is cast to short, so anything above 32767 wraps, and is then split into two
        // bytes by HexFormatter.
        byte[] xBytes = HexFormatter.shortToBytes((short) owner.payload.getX());
        byte[] yBytes = HexFormatter.shortToBytes((short) owner.payload.getY());
        byte[] widthBytes = HexFormatter.shortToBytes((short) owner.payload.getWidth());
        byte[] heightBytes = HexFormatter.shortToBytes((short) owner.payload.getHeight());
        byte[] imagePathBytes = HexFormatter.stringToBytes(owner.payload.getImagePath());
        byte[] retBytes = new byte[frameLength];
        retBytes[0] = (byte) owner.payload.getMode();
        retBytes[1] = xBytes[0];
        retBytes[2] = xBytes[1];
        retBytes[3] = yBytes[0];
        retBytes[4] = yBytes[1];
        retBytes[5] = widthBytes[0];
        retBytes[6] = widthBytes[1];
        retBytes[7] = heightBytes[0];
        retBytes[8] = heightBytes[1];
        // The path fills bytes 9 to 28 and is cut at 20 bytes. A shorter path leaves the remaining
        // bytes zero; for example, a 12-byte path fills bytes 9 to 20 and bytes 21 to 28 stay 0.
        System.arraycopy(imagePathBytes, 0, retBytes, 9, Math.min(imagePathBytes.length, payloadLength));
        return retBytes;
    }
}
