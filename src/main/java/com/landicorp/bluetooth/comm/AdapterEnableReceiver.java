/*
 * Broadcast receiver tied to one manager. It acts only when the adapter reaches STATE_ON and
 * ignores every other state.
 */
package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered while an open waits for the adapter to be switched on: STATE_ON sets
 * bluetoothEnabled and releases the wait on enableSignal.
 */
final class AdapterEnableReceiver extends BroadcastReceiver
{
  final BluetoothRawCommManager manager;

  AdapterEnableReceiver(BluetoothRawCommManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    // A missing extra yields ERROR, which never equals STATE_ON.
    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
      BtLogger.logWarning("BluetoothCommManager_raw", "Bluetooth is on");
      // The flag is set before the signal opens, so the open that wakes up reads it as true.
      this.manager.bluetoothEnabled = true;
      this.manager.enableSignal.open();
    }
  }
}
