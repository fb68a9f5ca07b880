/*
 * Cancel listener that openDevice sets on its picker dialog; when the dialog's connected flag is
 * false, cancelling calls connectDevice, which posts message 7 and shows the dialog again.
 */
package com.lanlador.framework.pay.devapi.bluetooth;

import android.content.DialogInterface;

final class PickerCancelListener implements DialogInterface.OnCancelListener {
    final BluetoothPayController owner;

    PickerCancelListener(BluetoothPayController bluetoothPayController) {
        owner = bluetoothPayController;
    }


    @Override
    public final void onCancel(DialogInterface posPickerDialog) {

        if (owner.pickerDialog != null&&!owner.pickerDialog.connected){

            owner.connectDevice();

        }


    }
}
