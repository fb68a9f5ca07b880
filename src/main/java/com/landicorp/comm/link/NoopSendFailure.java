/*
 * Posted when a plain send finds commApi null and marker is set; run is empty.
 */
package com.landicorp.comm.link;

final class NoopSendFailure implements Runnable {
    final MessageHandler handler;

    NoopSendFailure(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
    }
}
