/*
 * Timer task that holds the owner's exchangeLock while it posts a message with arg1 14 and no
 * payload to the shared control handler. It skips the post when that handler is null.
 */
package com.landicorp.download;

import android.os.Message;

import java.util.TimerTask;

final class ErrorTimeoutTask extends TimerTask {
    final BluetoothDownloader owner;

    ErrorTimeoutTask(BluetoothDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.exchangeLock.lock();
        if (BluetoothDownloader.ctrlHandler != null) {
            Message message = BluetoothDownloader.ctrlHandler.obtainMessage();
            message.arg1 = 14;
            message.obj = null;
            message.sendToTarget();
        }

        this.owner.exchangeLock.unlock();
    }
}
