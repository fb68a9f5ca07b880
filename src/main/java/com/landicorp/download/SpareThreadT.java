package com.landicorp.download;

/**
 * Its run is empty, so a started thread ends at once.
 */
final class SpareThreadT extends Thread {
    final BluetoothDownloader owner;

    SpareThreadT(BluetoothDownloader owner) {
        this.owner = owner;
    }

    public final void run() {
    }
}
