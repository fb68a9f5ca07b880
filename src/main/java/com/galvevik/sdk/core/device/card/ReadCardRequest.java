/*
 * Builds a read-card request as tag-length-value bytes. writeFixedFields writes six fields (9F02,
 * 9F03, 9C, DF7C, DF71 and DF72) into a caller's buffer. buildRequest returns just those, while
 * buildMergedRequest appends eight fields made by PacketBuilder.buildPacketSafe: BF71, BF72, 9F41,
 * 9A, 9F21, 9F4E, 9F16 and 9F1C. Only terminalSerial and levelFlag can change from outside,
 * through setTerminalSerial and useLevelSix; every other value keeps its default. Both builders
 * print to standard output.
 */
package com.galvevik.sdk.core.device.card;

import com.pos.sdk.hub.util.HexFormatter;
import com.pos.sdk.hub.util.PacketBuilder;

public class ReadCardRequest {

    //Tag
    private final String amountTag = "9F02";
    private final String otherAmountTag = "9F03";
    private final String transactionTypeTag = "9C";
    private final String tagDf7c = "DF7C";
    private final String tagDf71 = "DF71";
    private final String tagDf72 = "DF72";

    private final String tagBf71 = "BF71";
    private final String tagBf72 = "BF72";
    private final String transactionCounterTag = "9F41";//交易计数器
    private final String transactionDateTag = "9A";//交易日期
    private final String transactionTimeTag = "9F21";//交易时间
    private final String merchantNameTag = "9F4E";//商户名称名称
    private final String merchantIdTag = "9F16";//商户ID
    private final String terminalIdTag = "9F1C";//终端ID
    /**
     * Hex-decoded for the 9F02 value; its decoded byte count is written as a single length byte.
     */
    private String terminalSerial = "000000000001";
    /**
     * Hex-decoded for 9F03; the twelve default characters give six bytes.
     */
    private String merchantSerial = "000000000000";

    /**
     * Value byte of 9C.
     */
    private int txFlag = 0;
    /**
     * Value byte of DF7C, also printed each time the fixed fields are written.
     */
    private int customTradeType = 1;
    /**
     * Value byte of DF71.
     */
    private int levelFlag = 1;
    /**
     * Value byte of DF72.
     */
    private int fallbackFlag = 0;
    /**
     * Single value byte of the merged BF71 field.
     */
    private int feeFlag = 0x00;
    /**
     * Sent in BF72 as the two bytes shortToBytes gives after a cast to short.
     */
    private int timeoutSeconds = 60;
    /**
     * Eight hex characters, so 9F41 carries four bytes.
     */
    private String counterValue = "00000000";
    /**
     * Only its last six characters are hex-decoded into 9A, giving three bytes.
     */
    private String dateValue = "150525";//交易日期
    /**
     * Six hex characters, giving three bytes for 9F21.
     */
    private String timeValue = "120000";
    /**
     * Converted with HexFormatter.stringToBytes rather than hex-decoded, for 9F4E; the same holds
     * for the two identifiers below.
     */
    private String merchantName = "SAMPLE";
    private String merchantIdValue = "000000000000000000000000000001"; // 30
    private String terminalIdValue = "0000000000000000"; // 16

    public final void setTerminalSerial(String terminalSerial) {
        this.terminalSerial = terminalSerial;
    }

    /**
     * Writes from offset 0 of raw and returns the count of bytes written, which both builders use
     * to trim their copy. raw must be large enough; both callers pass 1024 bytes. With defaults
     * and two hex characters per byte, the count is 9 + 9 + 3 + 4 + 4 + 4 = 33.
     */
    private int writeFixedFields(byte[] raw) {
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
        raw[cursor++] = (byte) transactionTypeValue.length;
        raw[cursor++] = (byte) txFlag;
        //transcationType

        //modeId
        byte[] modeIdTag = HexFormatter.hexToBytes(this.tagDf7c);
        byte[] modeIdValue = new byte[]{1};
        System.arraycopy(modeIdTag, 0, raw, cursor, modeIdTag.length);
        cursor += modeIdTag.length;
        raw[cursor++] = (byte) modeIdValue.length;
        System.out.println("customTradeType:" + customTradeType);
        raw[cursor++] = (byte) customTradeType;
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
        return cursor;
    }

    /**
     * Returns only the fixed fields, trimmed to the count writeFixedFields reports.
     */
    public final byte[] buildRequest() {
        byte[] raw = new byte[1024];
        int cursor = writeFixedFields(raw);

        byte[] result = new byte[cursor];
        System.arraycopy(raw, 0, result, 0, cursor);
        return result;
    }

    /**
     * Starts from the same fixed fields as buildRequest, then appends the eight extra fields in
     * the order passed to mergeBytes.
     */
    public final byte[] buildMergedRequest() {
        byte[] raw = new byte[1024];
        int cursor = writeFixedFields(raw);

        byte[] mergeTlv = new byte[cursor];
        System.arraycopy(raw, 0, mergeTlv, 0, cursor);


        byte[] bf71Buff = PacketBuilder.buildPacketSafe(this.tagBf71, new byte[]{(byte) feeFlag});
        System.out.println("_BF71:" + HexFormatter.bytesToHex(bf71Buff));

        byte[] bf72Buff = PacketBuilder.buildPacketSafe(tagBf72, HexFormatter.shortToBytes((short) timeoutSeconds));
        System.out.println("_BF72:" + HexFormatter.bytesToHex(bf72Buff));

        byte[] tag9f41Buff = PacketBuilder.buildPacketSafe(transactionCounterTag, HexFormatter.hexToBytes(counterValue));
        System.out.println("_9F41:" + HexFormatter.bytesToHex(tag9f41Buff));

        String tmpDate = dateValue;
        // Keeps the last six characters: an eight-character value loses its first two, and a value
        // shorter than six makes substring throw StringIndexOutOfBoundsException.
        tmpDate = tmpDate.substring(tmpDate.length() - 6, tmpDate.length());
        System.out.println("tmpDate:" + tmpDate);
        byte[] tag9aBuff = PacketBuilder.buildPacketSafe(transactionDateTag, HexFormatter.hexToBytes(tmpDate));
        System.out.println("_9A:" + HexFormatter.bytesToHex(tag9aBuff));

        byte[] tag9f21Buff = PacketBuilder.buildPacketSafe(transactionTimeTag, HexFormatter.hexToBytes(timeValue));
        System.out.println("_9F21:" + HexFormatter.bytesToHex(tag9f21Buff));

        byte[] tag9f4eBuff = PacketBuilder.buildPacketSafe(merchantNameTag, HexFormatter.stringToBytes(merchantName));
        System.out.println("_9F4E:" + HexFormatter.bytesToHex(tag9f4eBuff));

        byte[] tag9f16Buff = PacketBuilder.buildPacketSafe(merchantIdTag, HexFormatter.stringToBytes(merchantIdValue));
        System.out.println("_9F16:" + HexFormatter.bytesToHex(tag9f16Buff));

        byte[] tag9f1cBuff = PacketBuilder.buildPacketSafe(terminalIdTag, HexFormatter.stringToBytes(terminalIdValue));
        System.out.println("_9F1C:" + HexFormatter.bytesToHex(tag9f1cBuff));

        mergeTlv = HexFormatter.mergeBytes(mergeTlv, bf71Buff, bf72Buff, tag9f41Buff, tag9aBuff, tag9f21Buff, tag9f4eBuff, tag9f16Buff, tag9f1cBuff);
        System.out.println("mergeTlv:" + HexFormatter.bytesToHex(mergeTlv));

        return mergeTlv;

    }

    /**
     * Sets the DF71 value byte to 6 for builds made after this call.
     */
    public final void useLevelSix() {
        levelFlag = 6;
    }
}
