/*
 * Pairs two byte arrays, which Gson writes under the keys l and r; only the first has a getter.
 */
package com.melnonex.sdk.device.comm.command;

public final class BytePair {
    private byte[] l;
    private byte[] r;

    public BytePair(byte[] l, byte[] r) {
        this.l = l;
        this.r = r;
    }

    public final byte[] getFirst() {
        return l;
    }
}
