/*
 * A Runnable that, when run, calls onReady on the given DeviceCallbackAdapter's reader.
 */
package com.landicorp.comm.link;

final class ClearTask implements Runnable {
    final DeviceCallbackAdapter service;

    ClearTask(DeviceCallbackAdapter service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.reader.onReady();
    }
}
