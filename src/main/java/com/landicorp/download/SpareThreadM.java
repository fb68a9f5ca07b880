package com.landicorp.download;

/**
 * Its run is empty, so a started thread ends at once.
 */
final class SpareThreadM extends Thread {
    final BluetoothDownloader owner;

    SpareThreadM(BluetoothDownloader owner) {
        this.owner = owner;
    }

    public final void run() {
    }
}
