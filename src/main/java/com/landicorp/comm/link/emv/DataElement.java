/*
 * Encodes one text element as its type byte, one length byte and the GBK bytes of the text.
 * Example: MID with "ab" gives 01 02 61 62.
 */
package com.landicorp.comm.link.emv;

import java.io.UnsupportedEncodingException;

/**
 * One typed text element: type code, length, then the text in GBK.
 */
public final class DataElement {
    private final ElementType type;
    private final String value;

    public DataElement(ElementType type, String value) {
        this.type = type;
        this.value = value;
    }

    public byte[] toBytes() throws UnsupportedEncodingException {
        byte[] text = value.getBytes("GBK");
        byte[] out = new byte[text.length + 2];
        out[0] = type.getValue();
        // The length takes one byte, so a 300-byte text writes 44 here while all 300 bytes are
        // still copied. Each Chinese character takes two GBK bytes.
        out[1] = (byte) text.length;
        System.arraycopy(text, 0, out, 2, text.length);
        return out;
    }
}
