package com.landicorp.download;

/**
 * Its run is empty, so a started thread ends at once.
 */
final class SpareThreadQ extends Thread {
    final BluetoothDownloader owner;

    SpareThreadQ(BluetoothDownloader owner) {
        this.owner = owner;
    }

    public final void run() {
    }
}
