package com.landicorp.download;

/**
 * Its run is empty, so a started thread ends at once.
 */
final class SpareThreadY extends Thread {
    final BluetoothDownloader owner;

    SpareThreadY(BluetoothDownloader owner) {
        this.owner = owner;
    }

    public final void run() {
    }
}
