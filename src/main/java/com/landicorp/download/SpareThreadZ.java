package com.landicorp.download;

/**
 * Its run is empty, so a started thread ends at once.
 */
final class SpareThreadZ extends Thread {
    final BluetoothDownloader owner;

    SpareThreadZ(BluetoothDownloader owner) {
        this.owner = owner;
    }

    public final void run() {
    }
}
