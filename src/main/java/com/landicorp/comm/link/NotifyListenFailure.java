/*
 * Posted when openDevice3 returns nonzero; it reports onClose to the reader's connection listener.
 */
package com.landicorp.comm.link;

final class NotifyListenFailure implements Runnable {
    final MessageHandler handler;

    NotifyListenFailure(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.link.connectionListener.onClose();
    }
}
