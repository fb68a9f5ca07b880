/*
 * Posted when openDevice4 returns nonzero; it calls onClose on the reader's connection listener.
 */
package com.landicorp.comm.link;

final class NotifyOpenFailure implements Runnable {
    final MessageHandler handler;

    NotifyOpenFailure(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.link.connectionListener.onClose();
    }
}
