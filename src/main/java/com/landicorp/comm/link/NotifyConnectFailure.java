/*
 * Posted to link.mainHandler when openDevice2 returns nonzero; reports the result to the
 * connection listener through onClose.
 */
package com.landicorp.comm.link;

final class NotifyConnectFailure implements Runnable {
    final MessageHandler handler;

    NotifyConnectFailure(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.link.connectionListener.onClose();
    }
}
