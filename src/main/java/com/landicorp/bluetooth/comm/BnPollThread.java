/*
 * Thread holding a BluetoothCommManager; run copies the manager's activeDownloadCallback into a
 * local variable when that field is set, then returns.
 */
package com.landicorp.bluetooth.comm;

final class BnPollThread extends Thread
{
  final BluetoothCommManager connection;

  BnPollThread(BluetoothCommManager paramJPClientConnection)
  {
    this.connection = paramJPClientConnection;
  }

  public final void run()
  {
    if (this.connection.activeDownloadCallback != null)
    {
      ConnectionListener localConnectionListener = this.connection.activeDownloadCallback;
    }
  }
}
