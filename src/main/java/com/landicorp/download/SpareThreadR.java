package com.landicorp.download;

/**
 * Its run is empty, so a started thread ends at once.
 */
final class SpareThreadR extends Thread {
    final BluetoothDownloader owner;

    SpareThreadR(BluetoothDownloader owner) {
        this.owner = owner;
    }

    public final void run() {
    }
}
