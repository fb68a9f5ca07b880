package com.landicorp.download;

/**
 * Its run is empty, so a started thread ends at once.
 */
final class SpareThreadL extends Thread {
    final BluetoothDownloader owner;

    SpareThreadL(BluetoothDownloader owner) {
        this.owner = owner;
    }

    public final void run() {
    }
}
