// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.module.common.emv), not the vendor's code.
package com.newland.mtype.module.common.emv;

import com.newland.mtype.tlv.TLVPackage;

import java.util.List;
import java.util.Map;

/** The chip card's data for one transaction, and the online PIN block when one was entered. */
public class EmvTransInfo extends AbstractEmvPackage {
    private final Map<Integer, byte[]> data;
    private final byte[] onLinePin;

    public EmvTransInfo(Map<Integer, byte[]> data, byte[] onLinePin) {
        this.data = data;
        this.onLinePin = onLinePin;
    }

    /** The PAN (tag 5A) as digits, the BCD pad F dropped. */
    public String getCardNo() {
        byte[] pan = data.get(0x5A);
        if (pan == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : pan) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        int f = sb.indexOf("F");
        return f < 0 ? sb.toString() : sb.substring(0, f);
    }

    public byte[] getOnLinePin() {
        return onLinePin;
    }

    /** The tags asked for that the card gave, in the order asked. */
    public TLVPackage setExternalInfoPackage(List tags) {
        TLVPackage p = new TLVPackage();
        for (Object tag : tags) {
            byte[] v = data.get(((Integer) tag).intValue());
            if (v != null) {
                p.append(((Integer) tag).intValue(), v);
            }
        }
        return p;
    }

    public String externalToString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, byte[]> e : data.entrySet()) {
            sb.append(Integer.toHexString(e.getKey()).toUpperCase()).append('=');
            for (byte b : e.getValue()) {
                sb.append(String.format("%02X", b & 0xFF));
            }
            sb.append(' ');
        }
        return sb.toString().trim();
    }
}
