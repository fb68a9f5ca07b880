package com.landicorp.download;

/**
 * Its run is empty, so a started thread ends at once.
 */
final class SpareThreadJ extends Thread {
    final BluetoothDownloader owner;

    SpareThreadJ(BluetoothDownloader owner) {
        this.owner = owner;
    }

    public final void run() {
    }
}
