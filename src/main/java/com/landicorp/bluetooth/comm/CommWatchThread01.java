/*
 * Runs against one BluetoothCommManager on its own thread. run reads the manager's
 * activeDownloadCallback and returns at once when it is null.
 */
package com.landicorp.bluetooth.comm;

final class CommWatchThread01 extends Thread {

    final BluetoothCommManager commManager;

    CommWatchThread01(BluetoothCommManager btCommMgr) {

        this.commManager = btCommMgr;
    }

    @Override
    public final void run() {

        if (commManager.activeDownloadCallback == null)return;
        ConnectionListener downloadCallback = commManager.activeDownloadCallback;

    }
}
