/*
 * Thread that keeps the BluetoothDownloader passed to its constructor in a package-visible field.
 */
package com.landicorp.download;

final class CloseFailThread extends Thread {
    final BluetoothDownloader controller;

    CloseFailThread(final BluetoothDownloader controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void run() {
    }
}
