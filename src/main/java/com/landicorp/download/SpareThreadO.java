package com.landicorp.download;

/**
 * Its run is empty, so a started thread ends at once.
 */
final class SpareThreadO extends Thread {
    final BluetoothDownloader owner;

    SpareThreadO(BluetoothDownloader owner) {
        this.owner = owner;
    }

    public final void run() {
    }
}
