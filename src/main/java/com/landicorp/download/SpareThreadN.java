package com.landicorp.download;

/**
 * Its run is empty, so a started thread ends at once.
 */
final class SpareThreadN extends Thread {
    final BluetoothDownloader owner;

    SpareThreadN(BluetoothDownloader owner) {
        this.owner = owner;
    }

    public final void run() {
    }
}
