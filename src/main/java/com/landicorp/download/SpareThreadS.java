package com.landicorp.download;

/**
 * Its run is empty, so a started thread ends at once.
 */
final class SpareThreadS extends Thread {
    final BluetoothDownloader owner;

    SpareThreadS(BluetoothDownloader owner) {
        this.owner = owner;
    }

    public final void run() {
    }
}
