/*
 * Singleton transport over an input and output stream pair. setStreams must be called before any
 * write or read2. IO errors are printed, not thrown: write drops the failure and read2 reports -1.
 */
package com.melnonex.sdk.device.comm.transport;

import com.melnonex.sdk.device.comm.Transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamTransport implements Transport {
    private static StreamTransport INSTANCE = new StreamTransport();
    private InputStream input;
    private OutputStream output;

    private StreamTransport() {}

    public static StreamTransport getInstance() {
        return INSTANCE;
    }

    public final synchronized void setStreams(InputStream inputStream, OutputStream outputStream) {
        input = inputStream;
        output = outputStream;
    }

    @Override
    public final void write(byte[] buffer) {
        try {
            output.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int read2(byte[] buffer) {
        int i = 0;

        try {
            // Blocks as InputStream.read does, until at least one byte arrives, the stream ends or
            // an error occurs; an empty buffer returns 0.
            i = input.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            i = -1;
        }

        // End of stream (-1) and an IOException both return -1, distinct from a read of nothing.
        if (i < 0) {
            return -1;
        } else {
            return i;
        }
    }
}
