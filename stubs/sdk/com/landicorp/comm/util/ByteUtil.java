// Stand-in for the Landi SDK's byte helper (com.landicorp.comm.util), not the vendor's code.
package com.landicorp.comm.util;

import java.io.UnsupportedEncodingException;

public final class ByteUtil {
    private ByteUtil() {
    }

    /**
     * Text the reader sends, in the reader's GBK charset; null gives null.
     */
    public static String toText(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "GBK");
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }
}
