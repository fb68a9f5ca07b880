// Stand-in for the Newland ME-series reader SDK (com.newland.mtype.util), not the vendor's code.
package com.newland.mtype.util;

public final class Dump {
    private Dump() {
    }

    /** The bytes as space-separated hex. */
    public static String getHexDump(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
