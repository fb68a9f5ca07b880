/*
 * Handles the chooser's connect button by starting a new ConnectThread, so the connect and the
 * wait for the link run off the dialog's thread.
 */
package com.cylalix.bluetooth.util;

import android.content.DialogInterface;

final class ConnectClickListener implements DialogInterface.OnClickListener {
    final BluetoothPairing owner;
    ConnectClickListener(BluetoothPairing bluetoothPairing) {
        this.owner=bluetoothPairing;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int whichButton) {
        (new ConnectThread(this)).start();
    }
}
