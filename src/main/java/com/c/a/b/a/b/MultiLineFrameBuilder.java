/*
 * Encodes a MultiLineRequest's TextBlock as the parameter bytes of CMD_A1D9. getHeader turns each
 * TextLine into its own record and sums their sizes. It then writes one count byte followed by the
 * records in array order. getBody returns only the command constant.
 */
package com.c.a.b.a.b;

import com.melnonex.sdk.device.comm.command.Packet;
import com.c.a.b.b.b.a.NexgoFrame;
import com.pos.sdk.hub.util.HexFormatter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据帧构造器
 */
final class MultiLineFrameBuilder implements Packet {

    final MultiLineRequest owner;
    private final int startLength;
    private final int separatorLength;
    private final int itemHeaderLength;

    MultiLineFrameBuilder(MultiLineRequest multiLineRequest) {
        this.owner = multiLineRequest;
        this.startLength = 1;
        this.separatorLength = 1;
        // Each line record has a 9-byte head: x (2), y (2), font size, foreground, background, the
        // align/reverse byte and one length byte. The text bytes follow.
        this.itemHeaderLength = 9;
    }

    @Override
    public byte[] getBody() {
        return NexgoFrame.CMD_A1D9;
    }

    @Override
    public byte[] getHeader() {
        List<byte[]> lineItems = new ArrayList<>();
        // The running total starts at 1 for the count byte. For example, two lines that encode to
        // 2 and 4 bytes give 1 + 11 + 13 = 25.
        int length = startLength;
        TextLine[] item = owner.block.getLines();
        try {
            for (TextLine e : item) {
                // Text is encoded as GB2312, where a Chinese character takes two bytes. The byte
                // count, not the character count, therefore sets the record size.
                byte[] dataBytes = e.getText().getBytes("GB2312");
                byte[] sizeBytes = HexFormatter.shortToBytes((short) dataBytes.length);
                byte[] items = new byte[itemHeaderLength + dataBytes.length];
                byte[] xBytes = HexFormatter.shortToBytes((short) e.getX());
                byte[] yBytes = HexFormatter.shortToBytes((short) e.getY());
                items[0] = xBytes[0];
                items[1] = xBytes[1];
                items[2] = yBytes[0];
                items[3] = yBytes[1];
                items[4] = (byte) e.getFontSize();
                items[5] = (byte) e.getForeground();
                items[6] = (byte) e.getBackground();
                // Align goes into the upper bits, and only the lowest bit of reverse is kept;
                // align 1 with reverse 1 gives 0x11.
                items[7] = (byte) ((e.getAlign() << 0x4) | (e.getReverse() & 1));
                // Only the second of the two bytes from shortToBytes is written as the length.
                items[8] = sizeBytes[1];
                System.arraycopy(dataBytes, 0, items, 9, dataBytes.length);
                length = length + items.length;
                lineItems.add(items);
            }
        } catch (UnsupportedEncodingException encodingException) {
            encodingException.printStackTrace();
        }

        byte[] retBytes = new byte[length];
        // The count comes from the block's lineCount field, not from the length of the lines
        // array.
        retBytes[0] = (byte) owner.block.getLineCount();
        int position = startLength;
        for (byte[] lineItem : lineItems) {
            System.arraycopy(lineItem, 0, retBytes, position, lineItem.length);
            position = position + lineItem.length;
        }
        return retBytes;
    }
}
