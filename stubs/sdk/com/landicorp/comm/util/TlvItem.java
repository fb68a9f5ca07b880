// Stand-in for the Landi SDK's TLV item (com.landicorp.comm.util), not the vendor's code.
package com.landicorp.comm.util;

/**
 * One BER-TLV item: the tag as upper-case hex text ("9F02", "FF1C"), the value as bytes.
 */
public final class TlvItem {
    private final String tag;
    private final byte[] value;

    public TlvItem(String tag, byte[] value) {
        this.tag = tag.toUpperCase();
        this.value = value == null ? new byte[0] : value;
    }

    public String getTag() {
        return tag;
    }

    public byte[] getValue() {
        return value;
    }

    public int getLength() {
        return value.length;
    }
}
