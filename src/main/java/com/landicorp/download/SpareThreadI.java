package com.landicorp.download;

/**
 * Its run is empty, so a started thread ends at once.
 */
final class SpareThreadI extends Thread {
    final BluetoothDownloader owner;

    SpareThreadI(BluetoothDownloader owner) {
        this.owner = owner;
    }

    public final void run() {
    }
}
