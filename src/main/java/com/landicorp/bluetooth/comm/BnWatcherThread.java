/*
 * Thread keeping a reference to a BluetoothCommManager; its run body checks activeDownloadCallback
 * for null and reads it into a local.
 */
package com.landicorp.bluetooth.comm;

final class BnWatcherThread extends Thread
{
  final BluetoothCommManager connection;

  BnWatcherThread(BluetoothCommManager paramJPClientConnection)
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
