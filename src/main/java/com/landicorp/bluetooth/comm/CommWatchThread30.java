/*
 * Runs against one BluetoothCommManager on its own thread. Unlike the download watchers, run reads
 * currentCallback and returns at once if it is null.
 */
package com.landicorp.bluetooth.comm;

final class CommWatchThread30 extends Thread {

    final BluetoothCommManager commManager;

    CommWatchThread30(BluetoothCommManager btCommMgr) {

        this.commManager = btCommMgr;
    }

    @Override
    public final void run() {

        if (commManager.currentCallback == null)return;
        ConnectionListener connectionListener = commManager.currentCallback;

    }
}
