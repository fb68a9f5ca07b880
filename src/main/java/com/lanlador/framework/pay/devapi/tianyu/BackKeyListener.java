/*
 * Handles key code 4 while the Bluetooth device dialog is showing. It stops discovery, clears the
 * shared device list and closes the dialog.
 */
package com.lanlador.framework.pay.devapi.tianyu;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.cylalix.bluetooth.util.BluetoothPairing;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    final BluetoothDeviceDialog outer;

    BackKeyListener(BluetoothDeviceDialog bluetoothDeviceDialog) {
        this.outer = bluetoothDeviceDialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Returning true consumes the key. Any other key returns false so the dialog handles it as
        // usual.
        if (i == 4) {
            BluetoothDeviceDialog.setDialogClosable(this.outer.dialog, true);
            this.outer.bluetoothAdapter.cancelDiscovery();
            BluetoothPairing.deviceItems.clear();
            BluetoothDeviceDialog.closeDialog(this.outer);
            return true;
        }
        return false;
    }
}
