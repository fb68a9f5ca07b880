package com.landicorp.download;

/**
 * Its run is empty, so a started thread ends at once.
 */
final class SpareThreadV extends Thread {
    final BluetoothDownloader owner;

    SpareThreadV(BluetoothDownloader owner) {
        this.owner = owner;
    }

    public final void run() {
    }
}
