/*
 * Thread holding a BluetoothCommManager; when run, it copies the manager's activeDownloadCallback
 * into a local variable if that field is set.
 */
package com.landicorp.bluetooth.comm;

final class ConnectWatchThread extends Thread
{
  final BluetoothCommManager owner;

  ConnectWatchThread(BluetoothCommManager paramBluetoothCommManager)
  {
    this.owner = paramBluetoothCommManager;
  }

  @Override
  public final void run()
  {
    if (this.owner.activeDownloadCallback != null)
    {
      ConnectionListener callback = this.owner.activeDownloadCallback;
    }
  }
}
