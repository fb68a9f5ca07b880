/*
 * Restarts Bluetooth discovery from the device dialog and empties the shown list, so new results
 * begin from a blank list.
 */
package com.lanlador.framework.pay.devapi.tianyu;

import android.content.DialogInterface;

import com.cylalix.bluetooth.util.BluetoothPairing;

final class RescanClickListener implements DialogInterface.OnClickListener {
    final BluetoothDeviceDialog outer;

    RescanClickListener(BluetoothDeviceDialog bluetoothDeviceDialog) {
        this.outer = bluetoothDeviceDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Discovery is cancelled before it is restarted, and the list adapter is refreshed in
        // between so old entries disappear at once.
        this.outer.bluetoothAdapter.cancelDiscovery();
        BluetoothPairing.deviceItems.clear();
        this.outer.deviceAdapter.notifyDataSetChanged();
        this.outer.bluetoothAdapter.startDiscovery();
        BluetoothDeviceDialog.setDialogClosable(this.outer.dialog, false);
    }
}
