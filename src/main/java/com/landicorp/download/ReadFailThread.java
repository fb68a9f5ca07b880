/*
 * Thread that keeps the BluetoothDownloader passed to its constructor in a package-visible field.
 */
package com.landicorp.download;

final class ReadFailThread extends Thread {
    final BluetoothDownloader controller;

    ReadFailThread(final BluetoothDownloader controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void run() {
    }
}
