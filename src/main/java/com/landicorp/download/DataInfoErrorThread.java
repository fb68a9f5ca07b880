/*
 * Keeps the BluetoothDownloader given to its constructor in owner, a final field visible within
 * the package.
 */
package com.landicorp.download;

/**
 * Its run is empty, so a started thread ends at once.
 */
final class DataInfoErrorThread extends Thread {
    final BluetoothDownloader owner;

    DataInfoErrorThread(BluetoothDownloader owner) {
        this.owner = owner;
    }

    public final void run() {
    }
}
