// Stand-in for the Landi SDK's packet helper (com.landicorp.robert.comm.util), not the vendor's code.
package com.landicorp.robert.comm.util;

import java.util.List;

public final class PacketCodec {
    private PacketCodec() {
    }

    /**
     * The boxed bytes of a queued packet back into an array.
     */
    public static byte[] toByteArray(List list) {
        byte[] out = new byte[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = ((Byte) list.get(i)).byteValue();
        }
        return out;
    }
}
