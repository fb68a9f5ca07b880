/*
 * Thread holding a ControlHandler, which starts one when state 3 errors exceed the resend limit.
 */
package com.landicorp.download;

final class HandlerWorkerThread5 extends Thread {
    final ControlHandler handler;

    HandlerWorkerThread5(final ControlHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void run() {
    }
}
