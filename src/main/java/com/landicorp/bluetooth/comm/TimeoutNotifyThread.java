/*
 * Thread that calls the manager callback's onTimeout, if a callback is set, so the callback runs
 * outside the control looper.
 */
package com.landicorp.bluetooth.comm;

final class TimeoutNotifyThread extends Thread {
    final CtrlHandler3 handler;

    TimeoutNotifyThread(final CtrlHandler3 handler) {
        this.handler = handler;
    }

    public void run() {
        if (handler.thread.manager.callback != null) {
            handler.thread.manager.callback.onTimeout();
        }

    }
}
