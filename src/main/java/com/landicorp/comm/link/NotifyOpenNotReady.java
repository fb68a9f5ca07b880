/*
 * Posted when an openDevice4 request finds commApi null; the connection listener receives onClose.
 */
package com.landicorp.comm.link;

final class NotifyOpenNotReady implements Runnable {
    final MessageHandler handler;

    NotifyOpenNotReady(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.link.connectionListener.onClose();
    }
}
