package com.landicorp.bluetooth.comm;

final class DisconnectDownloadThread extends Thread {
    final CtrlHandler3 handler;

    DisconnectDownloadThread(final CtrlHandler3 handler) {
        this.handler = handler;
    }

    /**
     * Does nothing, even when downloadCallback is set.
     */
    public void run() {
        if (handler.thread.manager.downloadCallback != null) {
            // the download callback is not notified here
        }

    }
}
