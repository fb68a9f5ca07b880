/*
 * Thread that reports a lost channel to the manager callback, if one is set, as onError code 20,
 * the code CtrlHandler3 uses for disconnects.
 */
package com.landicorp.bluetooth.comm;

final class DisconnectNotifyThread2 extends Thread {
    final CtrlHandler3 handler;

    DisconnectNotifyThread2(final CtrlHandler3 handler) {
        this.handler = handler;
    }

    public void run() {
        if (handler.thread.manager.callback != null) {
            handler.thread.manager.callback.onError(20, "Bluetooth channel disconnected");
        }

    }
}
