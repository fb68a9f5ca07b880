/*
 * Runs on its own thread. It first calls cancel3 on the manager's setupThread and only after that
 * call returns does it open the manager's closeCondition.
 */
package com.landicorp.bluetooth.comm;

final class CommSetupThread extends Thread {

    final BluetoothCommManager commManager;

    CommSetupThread(BluetoothCommManager btCommMgr) {

        this.commManager = btCommMgr;
    }

    @Override
    public final void run() {

        commManager.setupThread.cancel3();
        commManager.closeCondition.open();
    }
}
