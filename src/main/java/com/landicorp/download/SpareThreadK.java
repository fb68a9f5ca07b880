package com.landicorp.download;

/**
 * Its run is empty, so a started thread ends at once.
 */
final class SpareThreadK extends Thread {
    final BluetoothDownloader owner;

    SpareThreadK(BluetoothDownloader owner) {
        this.owner = owner;
    }

    public final void run() {
    }
}
