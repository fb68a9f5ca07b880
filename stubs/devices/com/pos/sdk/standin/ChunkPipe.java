package com.pos.sdk.standin;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for one direction of the reader's Bluetooth link, not the vendor's code. Each write
 * arrives as one packet, and a read returns bytes of one packet at most, as a socket stream does
 * with the packets of a serial link.
 */
final class ChunkPipe {
    private static final byte[] CLOSED = new byte[0];

    private final LinkedBlockingQueue<byte[]> packets = new LinkedBlockingQueue<byte[]>();
    private byte[] current = new byte[0];
    private int position;

    final OutputStream output = new OutputStream() {
        @Override
        public void write(int b) {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            byte[] packet = new byte[len];
            System.arraycopy(b, off, packet, 0, len);
            packets.add(packet);
        }
    };

    final InputStream input = new InputStream() {
        @Override
        public int read() {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
        }

        @Override
        public int read(byte[] b, int off, int len) {
            synchronized (ChunkPipe.this) {
                while (position == current.length) {
                    if (current == CLOSED) {
                        return -1;
                    }
                    try {
                        current = packets.take();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return -1;
                    }
                    position = 0;
                    if (current == CLOSED) {
                        return -1;
                    }
                }
                int count = Math.min(len, current.length - position);
                System.arraycopy(current, position, b, off, count);
                position += count;
                return count;
            }
        }
    };

    void close() {
        packets.add(CLOSED);
    }
}
