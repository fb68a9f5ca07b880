/*
 * Posted after a device close when a reader listener is set; run has an empty body.
 */
package com.landicorp.comm.link;

final class NoopCloseNotice implements Runnable {
    final MessageHandler handler;

    NoopCloseNotice(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
    }
}
