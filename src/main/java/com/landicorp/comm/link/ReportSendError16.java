/*
 * Posted when a send finds commApi null: it passes code 16 to ErrorReporter.report first, then to
 * the reader's onError.
 */
package com.landicorp.comm.link;

import com.landicorp.comm.link.emv.ErrorReporter;

final class ReportSendError16 implements Runnable {
    final MessageHandler handler;

    ReportSendError16(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        AbstractReader reader = this.handler.link;

        ErrorReporter.report(16);

        reader.onError(16);
    }
}
