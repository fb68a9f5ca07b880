package com.landicorp.download;

/**
 * Its run is empty, so a started thread ends at once.
 */
final class SpareThreadW extends Thread {
    final BluetoothDownloader owner;

    SpareThreadW(BluetoothDownloader owner) {
        this.owner = owner;
    }

    public final void run() {
    }
}
