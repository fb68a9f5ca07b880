/*
 * When run, passes the byte array given at construction to service.reader.onDataReceived; the
 * array is kept by reference, not copied.
 */
package com.landicorp.comm.link;

final class WriteDataTask implements Runnable {
    final DeviceCallbackAdapter service;
    private final byte[] data;

    WriteDataTask(DeviceCallbackAdapter service, byte[] data) {
        this.service = service;
        this.data = data;
    }

    @Override
    public final void run() {
        service.reader.onDataReceived(this.data);
    }
}
