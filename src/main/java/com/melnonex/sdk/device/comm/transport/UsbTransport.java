/*
 * Singleton transport that switches on mode. Mode 0 uses bulk transfers on a USB device
 * connection, mode 1 uses a stream pair, and any other value makes read2 return -1 and write do
 * nothing. In mode 0, read2 polls until it gets data, reaches a timeout or echo-test cutoff, or
 * sees cancellation or interruption, and each exit has its own return value.
 */
package com.melnonex.sdk.device.comm.transport;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.util.Log;

import com.melnonex.sdk.device.comm.Transport;
import com.pos.sdk.hub.util.HexFormatter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class UsbTransport implements Transport {
    private static UsbTransport INSTANCE = new UsbTransport();
    private InputStream inputStream;
    private OutputStream outputStream;
    int mode;
    byte[] buffer;
    private UsbEndpoint inEndpoint;
    private UsbEndpoint outEndpoint;
    private UsbDeviceConnection connection;
    /**
     * When running is false the read loop ends and read2 returns 0. When cancelled is set, read2
     * returns -1000. echoTest cuts off a silent read after 200 ms with -1.
     */
    private boolean running;
    private boolean cancelled;
    private boolean echoTest;

    private UsbTransport() {
        mode = 0;
        buffer = new byte[1024];
        inEndpoint = null;
        outEndpoint = null;
        connection = null;
        running = true;
        cancelled = false;
        echoTest = false;
    }

    public static UsbTransport getInstance() {
        return INSTANCE;
    }

    @Override
    public final void write(byte[] buffer) {
        if (mode == 0) {
            Log.i("USBConnect", "write:" + HexFormatter.bytesToHex(buffer));
            // Without a connection or an out endpoint the write is skipped. The bulk transfer
            // waits at most 50 ms, and its result is ignored.
            if ((connection != null) && (outEndpoint != null))
                connection.bulkTransfer(outEndpoint, buffer, buffer.length, 50);
        } else if (mode == 1) {
            try {
                outputStream.write(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final int read2(byte[] buffer) {
        int n = 0;

        if (mode == 0) {
            long cur = System.currentTimeMillis();
            int recvLen = 0;
            while (running) {
                // give up after 60 s without data
                if (System.currentTimeMillis() - cur > 60000L) {
                    return recvLen;
                }

                // Each poll waits up to 50 ms and the loop then sleeps 50 ms, so an idle read
                // makes about 600 polls within the 60 s limit.
                int received = connection.bulkTransfer(inEndpoint, buffer, buffer.length, 50);

                // Data is checked before any exit condition, so bytes that arrive on the last poll
                // are still returned.
                if (received > 0) {
                    recvLen = received;
                    break;
                }

                if (echoTest && (System.currentTimeMillis() - cur > 200)) {
                    Log.e("USBConnect", "isEchoTest,break");
                    recvLen = -1;
                    return recvLen;
                }

                if (cancelled) {
                    Log.e("USBConnect", "isToBeCanceled=true, break read while");
                    recvLen = -1000;
                    return recvLen;
                }

                // recvLen is still 0 here, because any data breaks out earlier; a timeout and an
                // interrupt both return 0.
                if (Thread.currentThread().isInterrupted()) {
                    Log.e("USBConnect", "exit read while");
                    return recvLen;
                }

                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            n = recvLen;
        } else if (mode == 1)
            try {
                Log.i("USBConnect", "so");
                int read = inputStream.read(buffer);
                // End of stream and an IOException are reported as -1, as in StreamTransport.
                if (read < 0) {
                    n = -1;
                } else {
                    n = read;
                }
            } catch (IOException e) {
                e.printStackTrace();
                n = -1;
            }
        else {
            n = -1;
        }

        return n;
    }

    /**
     * 清除buffer中的数据
     */
    public void clearBuffer() {
        if (mode == 0) {
            Log.e("USBConnect", "clearbuffer(usb host)");
            if ((connection != null) && (inEndpoint != null)) {
                // Reads 512-byte chunks and discards them until a transfer reports failure, as
                // when nothing arrives within 50 ms.
                byte[] drain = new byte[512];
                int received;
                do {
                    received = connection.bulkTransfer(inEndpoint, drain, drain.length, 50);
                } while (received >= 0);

            }
        } else if (mode == 1) {
            Log.e("USBConnect", "clearbuffer(so)");
            try {
                int read;
                do {
                    // Reads only while available() reports bytes, so it stops without blocking
                    // once the stream is drained. It uses the 1024-byte buffer field as scratch
                    // space.
                    int n = inputStream.available();

                    Log.e("USBConnect", "available:" + n);

                    if (n <= 0) {
                        break;
                    }
                    read = inputStream.read(buffer);
                    Log.i("USBConnect", String.valueOf(read));
                    Log.i("USBConnect", "clearbuffer:" + HexFormatter.bytesToHex(buffer));
                } while (read >= 0);
            } catch (IOException localIOException) {
                localIOException.printStackTrace();
            }
        }
    }
}
