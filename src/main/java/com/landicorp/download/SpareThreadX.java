package com.landicorp.download;

/**
 * Its run is empty, so a started thread ends at once.
 */
final class SpareThreadX extends Thread {
    final BluetoothDownloader owner;

    SpareThreadX(BluetoothDownloader owner) {
        this.owner = owner;
    }

    public final void run() {
    }
}
