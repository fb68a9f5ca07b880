/*
 * Thread holding a ControlHandler, which starts one when a state 4 error fails a download.
 */
package com.landicorp.download;

final class HandlerWorkerThread7 extends Thread {
    final ControlHandler handler;

    HandlerWorkerThread7(final ControlHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void run() {
    }
}
