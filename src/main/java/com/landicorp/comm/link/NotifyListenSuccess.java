/*
 * Posted after openDevice3 returns 0; it calls onOpen on the reader's connection listener.
 */
package com.landicorp.comm.link;

final class NotifyListenSuccess implements Runnable {
    final MessageHandler handler;

    NotifyListenSuccess(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.link.connectionListener.onOpen();
    }
}
