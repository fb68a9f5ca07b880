/*
 * Handles the device dialog's confirm button. If a device is selected, it reports that device to
 * the dialog's handler and closes the dialog. Otherwise it sends an error message.
 */
package com.lanlador.framework.pay.devapi.tianyu;

import android.content.DialogInterface;

import com.cylalix.bluetooth.util.BluetoothPairing;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final BluetoothDeviceDialog outer;

    ConfirmClickListener(BluetoothDeviceDialog bluetoothDeviceDialog) {
        this.outer = bluetoothDeviceDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The success message carries the chosen BluetoothDevice under the dialog's own
        // successCode, so the code the handler receives depends on how the dialog was built.
        if (this.outer.selectedDevice != null) {
            this.outer.handler.obtainMessage(this.outer.successCode, this.outer.selectedDevice)
                    .sendToTarget();
            BluetoothDeviceDialog.setDialogClosable(this.outer.dialog, true);
            BluetoothPairing.deviceItems.clear();
            BluetoothDeviceDialog.closeDialog(this.outer);
            this.outer.bluetoothAdapter.cancelDiscovery();
        } else {
            // With no selection, the dialog is marked as not closable and errorCode is posted with
            // a "no device selected" message.
            BluetoothDeviceDialog.setDialogClosable(this.outer.dialog, false);
            this.outer.handler.obtainMessage(this.outer.errorCode, "未选择设备").sendToTarget();
        }
    }
}
