/*
 * Builds tag-length-value packets from a hex tag string, an encoded length and the value bytes,
 * returned in an array of exactly that size.
 */
package com.pos.sdk.hub.util;

public abstract class PacketBuilder {
    // Writes the tag, a BER-TLV style length and then the value
    public static byte[] buildPacket(String str, int i, byte[] bArr) {
        byte[] bArr2 = new byte[1024];
        byte[] bytes = HexFormatter.hexToBytes(str);
        System.arraycopy(bytes, 0, bArr2, 0, bytes.length);
        int length = bytes.length + 0;
        if (i > 127 && i <= 255) {
            int i3 = length + 1;
            bArr2[length] = (byte) -127;
            length = i3;
        }
        if (i > 255 && i <= 65535) {
            int i4 = length + 1;
            bArr2[length] = (byte) -126;
            byte[] shortToBytes = HexFormatter.shortToBytes((short) i);
            length = i4 + 1;
            bArr2[i4] = shortToBytes[0];
            int i5 = length + 1;
            bArr2[length] = shortToBytes[1];
            length = i5;
        }
        // The two-byte form above already holds the whole length
        int i6 = length;
        if (i <= 255 || i > 65535) {
            i6 = length + 1;
            bArr2[length] = (byte) i;
        }
        System.arraycopy(bArr, 0, bArr2, i6, i);
        byte[] bArr3 = new byte[(i6 + i)];
        System.arraycopy(bArr2, 0, bArr3, 0, bArr3.length);
        return bArr3;
    }

    /**
     * Uses the array's own length; any exception, such as a packet too big for the buffer or a
     * null array, is printed and becomes null.
     */
    public static byte[] buildPacketSafe(String str, byte[] bArr) {
        try {
            return buildPacket(str, bArr.length, bArr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
