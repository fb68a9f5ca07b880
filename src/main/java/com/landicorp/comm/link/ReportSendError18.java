/*
 * Posted when sendData with the callback bridge returns nonzero: it reports code 18 to
 * ErrorReporter, then to the reader's onError.
 */
package com.landicorp.comm.link;

import com.landicorp.comm.link.emv.ErrorReporter;

final class ReportSendError18 implements Runnable {
    final MessageHandler handler;

    ReportSendError18(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        AbstractReader reader = this.handler.link;

        ErrorReporter.report(18);

        reader.onError(18);
    }
}
