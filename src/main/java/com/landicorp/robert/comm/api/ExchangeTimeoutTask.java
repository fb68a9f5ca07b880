/*
 * Fires when the timeout given to sendData elapses. Only in master-slave mode with the exchange
 * still SENDING or RECVING does it abort the controller's exchange, set IDLE and post onTimeout
 * (what 4); a response that arrived first has already cancelled it or moved the state to IDLE.
 */
package com.landicorp.robert.comm.api;

import java.util.TimerTask;

final class ExchangeTimeoutTask extends TimerTask {

    final AudioJackManager owner;

    ExchangeTimeoutTask(AudioJackManager audiojackmanager) {
        super();
        owner = audiojackmanager;
    }

    public final void run() {
        synchronized (owner.lock) {
            if ((ExchangeState.STATE_RECVING == owner.state
                    || ExchangeState.STATE_SENDING == owner.state)
                    && ExchangeMode.MODE_MASTERSLAVE == owner.mode) {
                owner.controller.abortExchange();
                owner.state = ExchangeState.STATE_IDLE;
                if (owner.callback != null && owner.handler != null) {
                    owner.handler.obtainMessage(4,
                            new CallbackMessage(owner.handler, owner.callback)).sendToTarget();
                }
            }
        }
    }

}
