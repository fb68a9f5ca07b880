/*
 * Builds a CardDataSet with status 1, flags 0 and 60, and the given session key. A non-empty
 * signatureData is also stored as GBK bytes for the signature. Its last 16 characters, left-padded
 * with '0', are decoded from hex into the raw data.
 */
package com.landicorp.pos.trade.apdu;

import com.landicorp.comm.link.emv.CardDataSet;
import com.landicorp.comm.util.HexUtil;

public final class OnlineRequestBuilder {

    public static final CardDataSet buildOnlineRequest(byte[] sessionKey, String signatureData) {
        CardDataSet set = new CardDataSet();
        set.setStatus((byte) 1);
        set.setFlag1((byte) 0);
        set.setFlag2((byte) 60);
        set.setSessionKey(sessionKey);
        if (signatureData != null && !signatureData.equals("")) {
            try {
                // If the GBK encoding fails, the signature stays unset, but the raw data below is
                // still built.
                set.setSignature(signatureData.getBytes("GBK"));
            } catch (Exception e) {
            }
            // 取最后16位，不足16位时左补0
            StringBuilder sb = new StringBuilder();
            // For example, "12AB" becomes "000000000000" followed by "12AB". "0123456789ABCDEF01"
            // keeps "23456789ABCDEF01".
            if (signatureData.length() < 16) {
                for (int i = 0; i < 16 - signatureData.length(); i++) {
                    sb.append("0");
                }
                sb.append(signatureData);
            } else {
                sb.append(signatureData.substring(signatureData.length()
                        - 16, signatureData.length()));
            }
            set.setRawData(HexUtil.fromHex(sb.toString()));
        }
        return set;
    }
}
