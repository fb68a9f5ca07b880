/*
 * Stops discovery and records the device behind the tapped row as the pairing's selectedDevice.
 * which is a row index and matches deviceItems, because the dialog's adapter wraps that same list.
 * The println calls write the index, name and device to standard output.
 */
package com.cylalix.bluetooth.util;

import android.content.DialogInterface;

final class DeviceSelectListener implements DialogInterface.OnClickListener {
    final BluetoothPairing owner;

    DeviceSelectListener(BluetoothPairing owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        BluetoothAdapterHelper.cancelDiscovery();

        System.out.println("whichButton:"+which);
        System.out.println("keys[whichButton]:"+((BluetoothDeviceItem) BluetoothPairing.deviceItems.get(which)).getName());
        this.owner.selectedDevice = ((BluetoothDeviceItem)BluetoothPairing.deviceItems.get(which)).getDevice();
        System.out.println("reader"+String.valueOf(this.owner.selectedDevice));

    }
}
