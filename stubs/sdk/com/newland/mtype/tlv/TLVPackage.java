// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.tlv), not the vendor's code.
package com.newland.mtype.tlv;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/** Tag-value pairs of EMV data; tags as ints (0x5F24 = 24356), packed as BER-TLV. */
public class TLVPackage {
    private final Map<Integer, byte[]> items = new LinkedHashMap<Integer, byte[]>();

    public void append(int tag, byte[] value) {
        items.put(tag, value);
    }

    /** The value as hex, null when the tag is absent. */
    public String getString(int tag) {
        byte[] v = items.get(tag);
        if (v == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : v) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public void deleteByTag(int tag) {
        items.remove(tag);
    }

    public byte[] pack() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, byte[]> e : items.entrySet()) {
            int tag = e.getKey();
            if (tag > 0xFF) {
                out.write(tag >> 8);
            }
            out.write(tag & 0xFF);
            int len = e.getValue().length;
            if (len > 0x7F) {
                out.write(0x81);
            }
            out.write(len);
            out.write(e.getValue(), 0, len);
        }
        return out.toByteArray();
    }
}
