/*
 * Thread that keeps the BluetoothDownloader passed to its constructor in a package-visible field.
 */
package com.landicorp.download;

final class ResumeThread extends Thread {
    final BluetoothDownloader controller;

    ResumeThread(final BluetoothDownloader controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void run() {
    }
}
