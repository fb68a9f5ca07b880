/*
 * Thread that waits 200 ms and then opens the controller's sendCondition. An interrupted sleep
 * only prints the stack trace, and the condition is still opened.
 */
package com.landicorp.download;

final class NpeRecoveryThread extends Thread {
    final BluetoothDownloader controller;

    NpeRecoveryThread(final BluetoothDownloader controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(200L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        this.controller.sendCondition.open();
    }
}
