/*
 * Posted after openDevice4 returns 0; it calls onOpen on the reader's connection listener.
 */
package com.landicorp.comm.link;

final class NotifyOpenSuccess implements Runnable {
    final MessageHandler handler;

    NotifyOpenSuccess(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.link.connectionListener.onOpen();
    }
}
