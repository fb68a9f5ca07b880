/*
 * Holds a DeviceCallbackAdapter, but its run method performs no action at all.
 */
package com.landicorp.comm.link;

final class NoopTask implements Runnable {
    final DeviceCallbackAdapter service;

    NoopTask(DeviceCallbackAdapter service) {
        this.service = service;
    }

    @Override
    public final void run() {
    }
}
