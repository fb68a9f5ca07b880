/*
 * Builds an offline request as tag-length-value bytes in a fixed order: 9F02 from terminalSerial,
 * 9C, DF7C, DF35 carrying tagListBytes, BF71, BF72 holding timeoutSeconds, and DF72. No field has
 * a setter, so each call yields the same bytes. buildRequest writes into a 1024-byte scratch array
 * while advancing a cursor, then copies out exactly cursor bytes.
 */
package com.galvevik.sdk.core.device.card;

import com.pos.sdk.hub.util.HexFormatter;
import com.pos.sdk.hub.util.PacketBuilder;

public class OfflineRequest {
    //Tag
    private final String amountTag = "9F02";
    private final String transactionTypeTag = "9C";
    private final String tagDf7c = "DF7C";
    private final String tagDf35 = "DF35";
    private final String tagBf71 = "BF71";
    private final String tagBf72 = "BF72";
    private final String tagDf72 = "DF72";

    /**
     * Hex-decoded for the 9F02 value; with two hex characters per byte the default gives six
     * bytes, so that field takes 2 + 1 + 6 = 9 bytes.
     */
    private String terminalSerial = "000000000001";
    private int modeFlag = 0x00;
    private int typeFlag = 11;
    /**
     * Never assigned, so DF72 always carries the int default 0.
     */
    private int responseFlag; // 0xDF72
    /**
     * Passed whole to PacketBuilder as the DF35 value, with its length of 2.
     */
    private byte[] tagListBytes = new byte[]{(byte) 0x9F, 0x79};
    private int fallbackFlag = 0x00;
    private int timeoutSeconds = 60;

    public OfflineRequest() {

    }

    public final byte[] buildRequest() {
        byte[] raw = new byte[1024];
        int cursor = 0;
        //amount
        byte[] amountTag = HexFormatter.hexToBytes(this.amountTag);
        byte[] amountValue = HexFormatter.hexToBytes(terminalSerial);
        System.arraycopy(amountTag, 0, raw, cursor, amountTag.length);
        cursor += amountTag.length;
        // The length byte is the value's byte count; the byte cast wraps counts above 255.
        raw[cursor++] = (byte) amountValue.length;
        System.arraycopy(amountValue, 0, raw, cursor, amountValue.length);
        cursor += amountValue.length;
        //amount

        //transcationType
        byte[] transactionTypeTag = HexFormatter.hexToBytes(this.transactionTypeTag);
        // The one-byte array only supplies the length 1; the value byte written after it is
        // modeFlag, and DF7C, BF71 and DF72 below follow the same pattern.
        byte[] transactionTypeValue = new byte[]{1};
        System.arraycopy(transactionTypeTag, 0, raw, cursor, transactionTypeTag.length);
        cursor += transactionTypeTag.length;
        raw[cursor++] = (byte) transactionTypeValue.length;
        raw[cursor++] = (byte) modeFlag;
        //transcationType

        //modeId
        byte[] modeIdTag = HexFormatter.hexToBytes(this.tagDf7c);
        byte[] modeIdValue = new byte[]{1};
        System.arraycopy(modeIdTag, 0, raw, cursor, modeIdTag.length);
        cursor += modeIdTag.length;
        raw[cursor++] = (byte) modeIdValue.length;
        raw[cursor++] = (byte) typeFlag;
        //modeId


        //df35 Respond Object List
        System.out.println("respondTagList:" + HexFormatter.bytesToHex(tagListBytes));

        // No tag or length is written separately here; the bytes PacketBuilder returns are copied
        // in whole and the cursor moves by their full length.
        byte[] df35Value = PacketBuilder.buildPacket(this.tagDf35, tagListBytes.length, tagListBytes);
        System.arraycopy(df35Value, 0, raw, cursor, df35Value.length);
        cursor += df35Value.length;
        //df35


        //fallbackFlag
        byte[] fallbackTag = HexFormatter.hexToBytes(this.tagBf71);
        byte[] fallbackValue = new byte[]{1};
        System.arraycopy(fallbackTag, 0, raw, cursor, modeIdTag.length);
        cursor += fallbackTag.length;
        raw[cursor++] = (byte) fallbackValue.length;
        raw[cursor++] = (byte) fallbackFlag;
        //fallbackFlag


        //interval time
        byte[] timeIntervalTag = HexFormatter.hexToBytes(this.tagBf72);
        byte[] timeValue = new byte[]{(byte) 2};
        System.arraycopy(timeIntervalTag, 0, raw, cursor, timeIntervalTag.length);
        cursor += timeIntervalTag.length;
        // BF72 gets a fixed length byte of 2, then the timeout split into two bytes; only the low
        // 16 bits of timeoutSeconds survive the short cast.
        raw[cursor++] = timeValue[0];
        short value = (short) timeoutSeconds;
        byte[] value1 = HexFormatter.shortToBytes(value);
        raw[cursor++] = (byte) value1[0];
        raw[cursor++] = (byte) value1[1];
        //interval time


        //df72
        byte[] responseTag = HexFormatter.hexToBytes(this.tagDf72);
        byte[] responseValue = new byte[]{1};
        System.arraycopy(responseTag, 0, raw, cursor, responseTag.length);
        cursor += responseTag.length;
        raw[cursor++] = (byte) responseValue.length;
        raw[cursor++] = (byte) responseFlag;
        //df72

        byte[] result = new byte[cursor];
        System.arraycopy(raw, 0, result, 0, cursor);

        return result;
    }

}
