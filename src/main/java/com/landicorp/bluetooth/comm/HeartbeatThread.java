/*
 * Thread tied to a BluetoothCommManager that, when run, reads currentCallback into a local
 * whenever that field is non-null.
 */
package com.landicorp.bluetooth.comm;

final class HeartbeatThread extends Thread
{
  final BluetoothCommManager owner;

  HeartbeatThread(BluetoothCommManager paramBluetoothCommManager)
  {
    this.owner = paramBluetoothCommManager;
  }

  @Override
  public final void run()
  {
    if (this.owner.currentCallback != null)
    {
      ConnectionListener callback = this.owner.currentCallback;
    }
  }
}
