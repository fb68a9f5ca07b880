package com.landicorp.bluetooth.comm;

final class RetryNotifyThread extends Thread {
    final CtrlHandler3 handler;

    RetryNotifyThread(final CtrlHandler3 handler) {
        this.handler = handler;
    }

    /**
     * Makes the same callback.onTimeout() call as TimeoutNotifyThread, here for timeouts in state 3.
     */
    public void run() {
        if (handler.thread.manager.callback != null) {
            handler.thread.manager.callback.onTimeout();
        }

    }
}
