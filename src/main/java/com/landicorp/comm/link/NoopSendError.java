/*
 * Posted by MessageHandler when a plain sendData returns nonzero; run does nothing.
 */
package com.landicorp.comm.link;

final class NoopSendError implements Runnable {
    final MessageHandler handler;

    NoopSendError(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
    }
}
