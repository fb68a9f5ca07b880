/*
 * Fires 8 s after cancelExchange sends a cancel. If the cancel is still pending outside duplex
 * mode, it aborts the controller's exchange, returns to IDLE and posts error 13; in duplex it does
 * nothing.
 */
package com.landicorp.robert.comm.api;

import java.util.TimerTask;

final class CancelTimeoutTask extends TimerTask {

    final AudioJackManager owner;

    CancelTimeoutTask(AudioJackManager audiojackmanager) {
        super();
        owner = audiojackmanager;
    }

    public final void run() {
        synchronized (owner.lock) {
            if (ExchangeMode.MODE_DUPLEX != owner.mode
                    && ExchangeState.STATE_CANCELING == owner.state) {
                owner.controller.abortExchange();
                owner.state = ExchangeState.STATE_IDLE;
                if (owner.callback != null && owner.handler != null) {
                    owner.handler.sendError(13, "Cancel exchange failure.", owner.callback);
                }
            }
        }
    }

}
