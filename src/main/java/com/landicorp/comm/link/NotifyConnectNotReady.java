/*
 * Posted when openDevice2 cannot be tried because commApi is null; the listener gets onClose, the
 * same as a failure.
 */
package com.landicorp.comm.link;

final class NotifyConnectNotReady implements Runnable {
    final MessageHandler handler;

    NotifyConnectNotReady(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.link.connectionListener.onClose();
    }
}
