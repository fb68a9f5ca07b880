/*
 * Thread holding a ControlHandler, which starts one after NAKs beyond the resend limit fail a
 * download.
 */
package com.landicorp.download;

final class HandlerWorkerThread2 extends Thread {
    final ControlHandler handler;

    HandlerWorkerThread2(final ControlHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void run() {
    }
}
