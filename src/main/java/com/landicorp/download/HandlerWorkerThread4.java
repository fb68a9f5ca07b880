/*
 * Thread holding a ControlHandler, which starts one when an unexpected frame type fails a
 * download.
 */
package com.landicorp.download;

final class HandlerWorkerThread4 extends Thread {
    final ControlHandler handler;

    HandlerWorkerThread4(final ControlHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void run() {
    }
}
