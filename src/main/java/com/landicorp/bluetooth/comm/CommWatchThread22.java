/*
 * Runs against one BluetoothCommManager on its own thread. run returns at once when
 * activeDownloadCallback is null. Otherwise it reads that callback together with the manager's
 * currentFrame and frameLimit2.
 */
package com.landicorp.bluetooth.comm;

final class CommWatchThread22 extends Thread {

    final BluetoothCommManager commManager;

    CommWatchThread22(BluetoothCommManager btCommMgr) {

        this.commManager = btCommMgr;
    }

    @Override
    public final void run() {

        if (commManager.activeDownloadCallback == null)return;
        ConnectionListener downloadCallback = commManager.activeDownloadCallback;
        int currentFrame = commManager.currentFrame;
        int currentFrame2 = commManager.frameLimit2;
    }
}
