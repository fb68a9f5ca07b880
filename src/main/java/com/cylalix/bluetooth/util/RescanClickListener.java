/*
 * Restarts discovery from the chooser by clearing the selection and closing the facade link. It
 * then empties deviceItems, refreshes the dialog list, starts a new scan and calls closeDialog
 * with false. deviceAdapter is non-null here because it is created together with the dialog.
 */
package com.cylalix.bluetooth.util;

import android.content.DialogInterface;

import com.cylalix.bluetooth.BluetoothFacade;

final class RescanClickListener implements DialogInterface.OnClickListener {
    final BluetoothPairing owner;

    RescanClickListener(BluetoothPairing owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.owner.selectedDevice = null;
        BluetoothFacade.close();
        BluetoothAdapterHelper.cancelDiscovery();
        BluetoothPairing.deviceItems.clear();
        BluetoothPairing.deviceAdapter.notifyDataSetChanged();
        BluetoothAdapterHelper.startScan();

        BluetoothPairing.closeDialog(BluetoothPairing.dialog, false);

    }
}
