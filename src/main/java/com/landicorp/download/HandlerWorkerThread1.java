/*
 * Thread holding a ControlHandler, which starts one after repeated wrong ACKs fail a download.
 */
package com.landicorp.download;

final class HandlerWorkerThread1 extends Thread {
    final ControlHandler handler;

    HandlerWorkerThread1(final ControlHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void run() {
    }
}
