/*
 * Wraps a connected BluetoothSocket: the constructor takes the socket's input and output streams,
 * write sends a buffer on the output stream, and cancel closes the socket. A failed write is
 * logged and, while BluetoothDownloader.ctrlHandler is set, posted to it as a message with arg1
 * 20. ControlHandler handles that message as a disconnect for the current exchange state.
 */
package com.landicorp.download;

import android.bluetooth.BluetoothSocket;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class BluetoothReaderThread extends Thread {
    final BluetoothDownloader controller;
    private BluetoothSocket socket;
    private final InputStream inputStream;
    private final OutputStream outputStream;

    public BluetoothReaderThread(final BluetoothDownloader controller, final BluetoothSocket socket) {
        super();
        this.controller = controller;
        OutputStream tmpOut = null;
        this.socket = socket;
        InputStream tmpIn = null;
        // If getting a stream throws, the error is only logged, and any stream not yet obtained
        // stays null.
        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e) {
            DownloadLogger.errorWithThrowable("landiDownload", "temp sockets not created", e);
        }
        this.inputStream = tmpIn;
        this.outputStream = tmpOut;
    }

    public final void write(final byte[] buffer) {
        try {
            this.outputStream.write(buffer);
        } catch (IOException e) {
            DownloadLogger.errorWithThrowable("landiDownload", "Exception during write", e);
            // ControlHandler sets ctrlHandler to null during its disconnect teardown, so a write
            // that fails after that is only logged.
            if (BluetoothDownloader.ctrlHandler != null) {
                final Message message = BluetoothDownloader.ctrlHandler.obtainMessage();
                message.arg1 = 20;
                message.obj = null;
                message.sendToTarget();
            }
        }
    }

    /**
     * Closes the socket the frames are written to.
     */
    public final void cancel() {
        try {
            this.socket.close();
        } catch (IOException e) {
            DownloadLogger.errorWithThrowable("landiDownload", "close() of connect socket failed", e);
        }
    }

    @Override
    public final void run() {
    }
}
