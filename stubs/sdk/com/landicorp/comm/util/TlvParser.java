// Stand-in for the Landi SDK's TLV codec (com.landicorp.comm.util), not the vendor's code.
package com.landicorp.comm.util;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.List;

/**
 * BER-TLV as the reader speaks it. A tag whose first byte has the low five bits set goes on while
 * the following bytes have bit 8 set (9F02, FF1C, DF01 are two bytes; 9C, 57 one). A length below
 * 0x80 is one byte; 0x81 and 0x82 announce one or two length bytes.
 */
public final class TlvParser {
    private TlvParser() {
    }

    /**
     * Items by tag; a later item with the same tag replaces the earlier one. Parsing stops at the
     * first item that runs past the end of data, keeping those read before it. null gives an
     * empty table.
     */
    public static Hashtable<String, TlvItem> decode(byte[] data) {
        Hashtable<String, TlvItem> items = new Hashtable<String, TlvItem>();
        if (data == null) {
            return items;
        }
        int i = 0;
        while (i < data.length) {
            int tagStart = i;
            if ((data[i++] & 0x1F) == 0x1F) {
                while (i < data.length && (data[i] & 0x80) != 0) {
                    i++;
                }
                i++;
            }
            if (i >= data.length) {
                break;
            }
            String tag = HexUtil.toHex(copy(data, tagStart, i - tagStart), i - tagStart);
            int len = data[i++] & 0xFF;
            if (len > 0x80) {
                int n = len - 0x80;
                if (n > 2 || i + n > data.length) {
                    break;
                }
                len = 0;
                for (int k = 0; k < n; k++) {
                    len = (len << 8) | (data[i++] & 0xFF);
                }
            } else if (len == 0x80) {
                break;
            }
            if (i + len > data.length) {
                break;
            }
            items.put(tag, new TlvItem(tag, copy(data, i, len)));
            i += len;
        }
        return items;
    }

    /**
     * The items in list order, each as tag, length, value.
     */
    public static byte[] encode(List<TlvItem> items) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (TlvItem item : items) {
            byte[] tag = HexUtil.fromHex(item.getTag());
            out.write(tag, 0, tag.length);
            int len = item.getLength();
            if (len < 0x80) {
                out.write(len);
            } else if (len < 0x100) {
                out.write(0x81);
                out.write(len);
            } else {
                out.write(0x82);
                out.write(len >> 8);
                out.write(len & 0xFF);
            }
            out.write(item.getValue(), 0, len);
        }
        return out.toByteArray();
    }

    private static byte[] copy(byte[] src, int from, int len) {
        byte[] out = new byte[len];
        System.arraycopy(src, from, out, 0, len);
        return out;
    }
}
