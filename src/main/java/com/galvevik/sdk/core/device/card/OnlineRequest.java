/*
 * Builds an online request as six tag-length-value fields in a fixed order: 9F02 from
 * terminalSerial, 9F03 from merchantSerial, then one-byte values 9C from modeFlag, DF7C from
 * typeFlag, DF71 from levelFlag and DF72 from fallbackFlag. setTerminalSerial and the three use
 * methods change those fields. buildRequest reads the fields only when it runs, so those methods
 * must come first. With the defaults and two hex characters per byte, the result is 9 + 9 + 3 + 4
 * + 4 + 4 = 33 bytes.
 */
package com.galvevik.sdk.core.device.card;

import com.pos.sdk.hub.util.HexFormatter;

public class OnlineRequest {

    //Tag
    private final String amountTag = "9F02";
    private final String otherAmountTag = "9F03";
    private final String transactionTypeTag = "9C";
    private final String tagDf7c = "DF7C";
    private final String tagDf71 = "DF71";
    private final String tagDf72 = "DF72";

    private String terminalSerial = "000000000001";
    private String merchantSerial = "000000000000";
    private int typeFlag = 1;
    private int levelFlag = 1;
    private int fallbackFlag = 0;
    private int modeFlag = 0;

    public OnlineRequest() {
    }

    /**
     * buildRequest decodes this string as hex and writes its byte count as a single length byte,
     * so it must decode to at most 255 bytes for that byte to match.
     */
    public final void setTerminalSerial(String terminalSerial) {
        this.terminalSerial = terminalSerial;
    }

    public final byte[] buildRequest() {
        // Scratch space: fields are written at an advancing cursor, and only the first cursor
        // bytes are returned.
        byte[] raw = new byte[1024];
        int cursor = 0;

        //amount
        byte[] amountTag = HexFormatter.hexToBytes(this.amountTag);
        byte[] amountValue = HexFormatter.hexToBytes(terminalSerial);
        System.arraycopy(amountTag, 0, raw, cursor, amountTag.length);
        cursor += amountTag.length;
        raw[cursor++] = (byte) amountValue.length;
        System.arraycopy(amountValue, 0, raw, cursor, amountValue.length);
        cursor += amountValue.length;
        //amount

        //otherAmount
        byte[] otherAmountTag = HexFormatter.hexToBytes(this.otherAmountTag);
        byte[] otherAmountValue = HexFormatter.hexToBytes(merchantSerial);
        System.arraycopy(otherAmountTag, 0, raw, cursor, otherAmountTag.length);
        cursor += otherAmountTag.length;
        raw[cursor++] = (byte) otherAmountValue.length;
        System.arraycopy(otherAmountValue, 0, raw, cursor, otherAmountValue.length);
        cursor += otherAmountValue.length;

        //transcationType
        byte[] transactionTypeTag = HexFormatter.hexToBytes(this.transactionTypeTag);
        byte[] transactionTypeValue = new byte[]{1};
        System.arraycopy(transactionTypeTag, 0, raw, cursor, transactionTypeTag.length);
        cursor += transactionTypeTag.length;
        // The length 1 comes from the placeholder array; the value byte is modeFlag, which is 0
        // unless useModeA set 0x31.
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

        //df71
        byte[] df71Tag = HexFormatter.hexToBytes(this.tagDf71);
        byte[] df71Value = new byte[]{1};
        System.arraycopy(df71Tag, 0, raw, cursor, df71Tag.length);
        cursor += df71Tag.length;
        raw[cursor++] = (byte) df71Value.length;
        raw[cursor++] = (byte) levelFlag;
        //df71

        //df72
        byte[] df72Tag = HexFormatter.hexToBytes(this.tagDf72);
        byte[] df72Value = new byte[]{1};
        System.arraycopy(df72Tag, 0, raw, cursor, df72Tag.length);
        cursor += df72Tag.length;
        raw[cursor++] = (byte) df72Value.length;
        raw[cursor++] = (byte) fallbackFlag;
        //df72

        byte[] result = new byte[cursor];
        System.arraycopy(raw, 0, result, 0, cursor);
        return result;
    }

    /**
     * Changes the 9C value byte from 0 to 0x31 for later builds.
     */
    public final void useModeA() {
        modeFlag = 0x31;
    }

    /**
     * Changes the DF7C value byte from 1 to 0x25.
     */
    public final void useTypeB() {
        typeFlag = 0x25;
    }

    /**
     * Changes the DF71 value byte from 1 to 6.
     */
    public final void useLevelC() {
        levelFlag = 6;
    }
}
