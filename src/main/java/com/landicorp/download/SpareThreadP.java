package com.landicorp.download;

/**
 * Its run is empty, so a started thread ends at once.
 */
final class SpareThreadP extends Thread {
    final BluetoothDownloader owner;

    SpareThreadP(BluetoothDownloader owner) {
        this.owner = owner;
    }

    public final void run() {
    }
}
