package com.landicorp.comm.link;

/**
 * When run, hands the bytes given at construction to service.reader.onDataSent. The array is held
 * by reference, not copied.
 */
final class SendDataTask implements Runnable {
    final DeviceCallbackAdapter service;
    private final byte[] data;

    SendDataTask(DeviceCallbackAdapter service, byte[] data) {
        this.service = service;
        this.data = data;
    }

    @Override
    public final void run() {
        service.reader.onDataSent(this.data);
    }
}
