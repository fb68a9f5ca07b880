/*
 * Posted after openDevice2 returns 0; calls onOpen on the reader's connection listener on
 * mainHandler's thread.
 */
package com.landicorp.comm.link;

final class NotifyConnectSuccess implements Runnable {
    final MessageHandler handler;

    NotifyConnectSuccess(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.link.connectionListener.onOpen();
    }
}
