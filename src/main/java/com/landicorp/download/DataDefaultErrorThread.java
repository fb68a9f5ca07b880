/*
 * Thread that keeps the BluetoothDownloader passed to its constructor in a package-visible field
 * for later use.
 */
package com.landicorp.download;

final class DataDefaultErrorThread extends Thread {
    final BluetoothDownloader controller;

    DataDefaultErrorThread(final BluetoothDownloader controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void run() {
    }
}
