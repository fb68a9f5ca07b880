/*
 * Posted when an openDevice3 request finds commApi null; it notifies the connection listener with
 * onClose.
 */
package com.landicorp.comm.link;

final class NotifyListenNotReady implements Runnable {
    final MessageHandler handler;

    NotifyListenNotReady(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.link.connectionListener.onClose();
    }
}
