/*
 * Broadcast receiver tied to one manager. It acts only when the adapter reaches STATE_ON, and
 * turning on, turning off and off are ignored.
 */
package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered while an open waits for the adapter to be switched on: STATE_ON sets adapterEnabled
 * and releases the wait on adapterEnableLock.
 */
final class AdapterStateReceiver extends BroadcastReceiver {
    final BluetoothCommManager2 manager;

    AdapterStateReceiver(BluetoothCommManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing extra yields ERROR, which never equals STATE_ON.
        if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
            BtLogger.logWarning("BluetoothCommManager_noAck", "Bluetooth is on");
            // The flag is set through the manager's static helper before the lock opens, so the
            // waiter wakes to adapterEnabled already true.
            BluetoothCommManager2.setAdapterEnabled(this.manager);
            this.manager.adapterEnableLock.open();
        }
    }
}
