/*
 * Thread bound to one BluetoothCommManager; its run reads that manager's activeDownloadCallback
 * into a local when non-null, then ends.
 */
package com.landicorp.bluetooth.comm;

final class BnMonitorThread extends Thread
{
  final BluetoothCommManager connection;

  BnMonitorThread(BluetoothCommManager paramJPClientConnection)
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
