/*
 * Runs after a successful connect call. On a link, it closes the chooser with mShowing true and
 * posts code 2; after the wait with no link, it posts code 3. The attached strings are ignored by
 * BluetoothEventHandler.
 */
package com.cylalix.bluetooth.util;

import android.os.SystemClock;

final class ConnectWaitThread extends Thread {
    final ConnectThread owner;

    ConnectWaitThread(ConnectThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        long start = SystemClock.elapsedRealtime();

        // 最多等待8秒，直到连接建立
        while (SystemClock.elapsedRealtime() - start <= 8000L) {
            if (BluetoothPairing.connected) {
                BluetoothPairing.closeDialog(BluetoothPairing.dialog, true);
                this.owner.owner.owner.handler.obtainMessage(2, "蓝牙连接成功").sendToTarget();
                return;
            }
        }
        this.owner.owner.owner.handler.obtainMessage(3, "蓝牙连接失败").sendToTarget();
    }
}
