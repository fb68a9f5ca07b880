/*
 * Thread holding a ControlHandler, which starts one when a state 4 timeout fails a download.
 */
package com.landicorp.download;

final class HandlerWorkerThread6 extends Thread {
    final ControlHandler handler;

    HandlerWorkerThread6(final ControlHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void run() {
    }
}
