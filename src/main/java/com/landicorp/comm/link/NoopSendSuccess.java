/*
 * Posted after a plain sendData returns 0; its run method has an empty body.
 */
package com.landicorp.comm.link;

final class NoopSendSuccess implements Runnable {
    final MessageHandler handler;

    NoopSendSuccess(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
    }
}
