/*
 * Thread tied to a BluetoothCommManager; run reads the manager's currentCallback, not
 * activeDownloadCallback, into a local when it is non-null.
 */
package com.landicorp.bluetooth.comm;

final class BoMonitorThread extends Thread
{
  final BluetoothCommManager connection;

  BoMonitorThread(BluetoothCommManager paramJPClientConnection)
  {
	  this.connection = paramJPClientConnection;
  }

  public final void run()
  {
    if (this.connection.currentCallback != null)
    {
      ConnectionListener localConnectionListener = this.connection.currentCallback;
    }
  }
}
