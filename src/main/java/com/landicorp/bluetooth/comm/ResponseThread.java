/*
 * Holds a BluetoothCommManager and, when run as a thread, copies its activeDownloadCallback into a
 * local variable if that callback exists.
 */
package com.landicorp.bluetooth.comm;

final class ResponseThread
  extends Thread
{
  final BluetoothCommManager owner;

  ResponseThread(BluetoothCommManager paramBluetoothCommManager)
  {
    this.owner = paramBluetoothCommManager;
  }
  
  @Override
  public final void run()
  {
    if (this.owner.activeDownloadCallback != null) {
      ConnectionListener callback = this.owner.activeDownloadCallback;
    }
  }
}
