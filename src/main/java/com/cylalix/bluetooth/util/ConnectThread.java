/*
 * Connects the device picked in the chooser. With none picked, it closes the dialog with mShowing
 * false. On success it hands over to ConnectWaitThread; on failure it posts a code 3 with a text,
 * after the code 3 that connect itself posts.
 */
package com.cylalix.bluetooth.util;

final class ConnectThread extends Thread {
    final ConnectClickListener owner;

    ConnectThread(ConnectClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // owner.owner is the BluetoothPairing that built the dialog.
        if (this.owner.owner.selectedDevice != null) {
            if (this.owner.owner.connect(this.owner.owner.selectedDevice)) {
                (new ConnectWaitThread(this)).start();
            } else {
                this.owner.owner.handler.obtainMessage(3, "蓝牙设备连接失败").sendToTarget();
            }
        } else {
            BluetoothPairing.closeDialog(BluetoothPairing.dialog, false);
        }

    }
}
