/*
 * Thread holding a ControlHandler, which starts one when a type 77 frame fails a download.
 */
package com.landicorp.download;

final class HandlerWorkerThread3 extends Thread {
    final ControlHandler handler;

    HandlerWorkerThread3(final ControlHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void run() {
    }
}
