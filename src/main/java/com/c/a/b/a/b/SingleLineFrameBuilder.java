/*
 * Encodes a SingleLineRequest's SingleLinePayload as the parameter bytes of CMD_A1D8. It writes a
 * 2-byte head of line count and maxLength, followed by one record per DisplayLine in array order.
 */
package com.c.a.b.a.b;

import com.melnonex.sdk.device.comm.command.Packet;
import com.c.a.b.b.b.a.NexgoFrame;
import com.pos.sdk.hub.util.HexFormatter;
import com.pos.sdk.core.command.display.DisplayLine;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文本数据帧构造器
 */
final class SingleLineFrameBuilder implements Packet {

    final SingleLineRequest owner;

    private final int headerLength;
    private final int separatorLength;
    private final int itemHeaderLength;

    SingleLineFrameBuilder(SingleLineRequest singleLineRequest) {
        this.owner = singleLineRequest;
        this.headerLength = 2;
        this.separatorLength = 1;
        // Each record is 3 bytes (font size, align/reverse, length) followed by the GB2312 text.
        this.itemHeaderLength = 3;
    }

    @Override
    public byte[] getBody() {
        return NexgoFrame.CMD_A1D8;
    }

    @Override
    public byte[] getHeader() {
        List<byte[]> lineItems = new ArrayList<>();
        // The running total starts at 2 for the head. For example, one line that encodes to 3
        // bytes yields 2 + 6 = 8 bytes.
        int length = headerLength;
        DisplayLine[] item = owner.text.getItems();
        try {
            for (DisplayLine e : item) {
                // The record size depends on the encoded byte count, so a Chinese character in
                // GB2312 adds two bytes.
                byte[] dataBytes = e.getText().getBytes("GB2312");
                byte[] sizeBytes = HexFormatter.shortToBytes((short) dataBytes.length);
                byte[] items = new byte[itemHeaderLength + dataBytes.length];
                items[0] = (byte) e.getFontSize();
                // Align goes into the upper bits and only the lowest bit of reverse is kept; align
                // 2 with reverse 0 gives 0x20.
                items[1] = (byte) ((e.getAlign() << 0x4) | (e.getReverse() & 1));
                // Only the second of the two bytes from shortToBytes is written as the length.
                items[2] = sizeBytes[1];
                System.arraycopy(dataBytes, 0, items, 3, dataBytes.length);
                length = length + items.length;
                lineItems.add(items);
            }
        } catch (UnsupportedEncodingException encodingException) {
            encodingException.printStackTrace();
        }

        byte[] retBytes = new byte[length];
        // The count is taken from the length of the items array.
        retBytes[0] = (byte) owner.text.getItems().length;
        retBytes[1] = (byte) owner.text.getMaxLength();
        int position = headerLength;
        for (byte[] lineItem : lineItems) {
            System.arraycopy(lineItem, 0, retBytes, position, lineItem.length);
            position = position + lineItem.length;
        }
        return retBytes;
    }

}
