/*
 * Byte pipe: write sends a buffer, and read2 fills one and returns a count.
 */
package com.melnonex.sdk.device.comm;

public interface Transport {

    public void write(byte[] data);

    public int read2(byte[] buffer);
}
