/*
 * Broadcast receiver tied to one manager. It acts only when the adapter reaches STATE_ON, and
 * every other state is ignored.
 */
package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered while an open waits for the adapter to be switched on: STATE_ON sets pairSucceeded,
 * the flag the open reads after the wait, and releases the wait on stateCondition.
 */
final class BluetoothStateReceiver extends BroadcastReceiver
{
	final BluetoothCommManager manager;

	BluetoothStateReceiver(BluetoothCommManager manager)
	{
		this.manager = manager;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// A missing extra yields ERROR, which never equals STATE_ON.
		if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
			BtLogger.logWarning("BluetoothCommManager", "Bluetooth is on");
			// The flag is set before stateCondition opens, so the woken open reads it as true.
			this.manager.pairSucceeded = true;
			this.manager.stateCondition.open();
		}
	}
}
