/*
 * Decodes a card reply into a status, a card number and three length-prefixed text fields, then
 * serializes the whole object to JSON with Gson. Parsing stops as soon as the array is too short
 * or a length prefix exceeds the bytes remaining. Fields read before that point keep their values,
 * and later fields stay empty strings. The getters expose whatever the last parse call set.
 */
package com.galvevik.sdk.core.device.card;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.command.ResponseParser;
import com.pos.sdk.hub.util.HexFormatter;

/**
 * 内核交互响应。
 * <p>
 * 数据格式：状态（1字节），卡号（19字节），随后依次为持卡人、标签、数据，
 * 每项前带两字节长度。
 */
public final class CardResponse implements ResponseParser {

    /**
     * 获取命令操作状态。
     */
    public final int getStatus() {
        return status;
    }

    @Override
    public final String parse(byte[] in) {
        byte[] origin = new byte[19];
        // A null or empty array returns the JSON of the current state, and status keeps its
        // previous value, which is 0 on a fresh object.
        if (in == null || in.length < 1) {
            return (new Gson()).toJson(this);
        }
        status = in[0];
        // Fields after the status are read only for status 1, 0x21 or 0x04, and only when the 1
        // status byte plus 19 card-number bytes are present.
        if ((in[0] == 1 ||  in[0] == 0x21 ||  in[0] == 0x04) && in.length >= 20)
        {
            System.arraycopy(in, 1, origin, 0, 19);
            cardNumber = HexFormatter.bytesToHex(origin);
            if (in.length >= 22)
            {
                // Layout: the holder length sits at offsets 20 and 21, with its text from 22. For
                // example, a holderLength of 5 puts the label length at 27 and 28 and the label
                // text from 29.
                int holderLength = HexFormatter.bytesToInt(in[20], in[21]);
                // An oversized length returns early, so arraycopy never reads past the end of the
                // array.
                if (holderLength < 0 || holderLength > in.length - 22) {
                    return (new Gson()).toJson(this);
                }
                origin = new byte[holderLength];
                System.arraycopy(in, 22, origin, 0, holderLength);
                cardholder = HexFormatter.toText(origin);
                if (in.length >= 24 + holderLength)
                {
                    int labelLen = HexFormatter.bytesToInt(in[22 + holderLength], in[23 + holderLength]);
                    if (labelLen < 0 || labelLen > in.length - 24 - holderLength) {
                        return (new Gson()).toJson(this);
                    }
                    labelLength = labelLen;
                    origin = new byte[labelLength];
                    System.arraycopy(in, 24 + holderLength, origin, 0, labelLength);
                    label = HexFormatter.toText(origin);

                    if (in.length >= 26 + holderLength + labelLength) {
                        int dataLength = HexFormatter.bytesToInt(in[24 + holderLength + labelLength],
                                in[25 + holderLength + labelLength]);
                        // Unlike the earlier fields, an invalid data length does not return early;
                        // control falls through to the same final serialization, with the same
                        // result.
                        if (dataLength >= 0 && dataLength <= in.length - 26 - holderLength - labelLength) {
                            origin = new byte[dataLength];
                            System.arraycopy(in, 26 + holderLength + labelLength, origin, 0, dataLength);
                            data = HexFormatter.toText(origin);
                        }
                    }
                }
            }
        }
        return (new Gson()).toJson(this);
    }


    public final String getCardNumber() {
        return cardNumber;
    }

    public final String getCardholder() {
        return cardholder;
    }

    public final String getLabel() {
        return label;
    }

    public final String getData() {
        return data;
    }

    /** 状态 */
    private int status;

    /** 卡号 */
    private String cardNumber = "";
    /** 持卡人 */
    private String cardholder = "";
    /** 标签 */
    private String label = "";
    /** 数据 */
    private String data = "";

    /**
     * labelLength has no getter, but Gson serializes every non-transient field, so it appears in
     * each JSON result.
     */
    private int labelLength = 0;
}
