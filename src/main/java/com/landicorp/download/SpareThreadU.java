package com.landicorp.download;

/**
 * Its run is empty, so a started thread ends at once.
 */
final class SpareThreadU extends Thread {
    final BluetoothDownloader owner;

    SpareThreadU(BluetoothDownloader owner) {
        this.owner = owner;
    }

    public final void run() {
    }
}
