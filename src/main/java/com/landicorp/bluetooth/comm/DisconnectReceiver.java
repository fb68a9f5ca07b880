/*
 * Reacts to Bluetooth link broadcasts, but only for the device held in
 * BluetoothCommManager.connectedDevice; a broadcast with no device extra, or about another device,
 * is logged and ignored. A CONNECTION_STATE_CHANGED broadcast with state 0, or any
 * ACL_DISCONNECTED broadcast, posts a message with arg1 20 to BluetoothCommManager.commandHandler
 * when that handler exists. ACL_DISCONNECTED also opens aclDisconnectCondition while
 * BluetoothCommManager.closing is set. All the state it reads and signals lives in
 * BluetoothCommManager's static fields.
 */
package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class DisconnectReceiver extends BroadcastReceiver
{
  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    BtLogger.logError("BluetoothCommManager", "receive disconnect state change broadcast:" + paramIntent.getAction());
    BluetoothDevice localBluetoothDevice = (BluetoothDevice)paramIntent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
    if (localBluetoothDevice == null) {
      BtLogger.logWarning("BluetoothCommManager", "device is null");
      return;
    }
    BtLogger.logError("BluetoothCommManager", "BluetoothDevice=" + localBluetoothDevice);
    BtLogger.logError("BluetoothCommManager", "btDeviceCmp=" + BluetoothCommManager.connectedDevice);
    // BluetoothDevice.equals matches on hardware address, so a fresh BluetoothDevice object for
    // the same remote device still passes this check.
    if (!BluetoothCommManager.connectedDevice.equals(localBluetoothDevice)) {
      BtLogger.logError("BluetoothCommManager", "BluetoothDevice is not equal last,exit");
      return;
    }
    BtLogger.logWarning("BluetoothCommManager", "BluetoothDevice equal last,coutinue...");
    Message localMessage2;
    if (paramIntent.getAction().equals("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED"))
    {
      // Integer.MIN_VALUE is the fallback when the extra is absent; it falls into the default
      // branch, so nothing happens.
      int state = paramIntent.getIntExtra("android.bluetooth.adapter.extra.CONNECTION_STATE", Integer.MIN_VALUE);
      BtLogger.logWarning("BluetoothCommManager", "ACTION_CONNECTION_STATE_CHANGED state =" + state);
      switch (state)
      {
      // Values 0 to 3 are the platform's BluetoothAdapter STATE_DISCONNECTED, STATE_CONNECTING,
      // STATE_CONNECTED and STATE_DISCONNECTING; only 0 notifies the handler, and the others are
      // just logged.
      case 0:
        BtLogger.logError("BluetoothCommManager", "disconnect state change--STATE_DISCONNECTED");
        if (BluetoothCommManager.commandHandler != null)
        {
          localMessage2 = BluetoothCommManager.commandHandler.obtainMessage();
          localMessage2.arg1 = 20;
          localMessage2.obj = null;
          localMessage2.sendToTarget();
        }
        break;
      case 1:
        BtLogger.logError("BluetoothCommManager", "STATE_CONNECTING");
        break;
      case 2:
        BtLogger.logError("BluetoothCommManager", "STATE_CONNECTED");
        break;
      case 3:
        BtLogger.logError("BluetoothCommManager", "STATE_DISCONNECTING");
        break;
      default:
        break;
      }
    }
    // A separate if rather than an else: an intent carries one action, so at most one of the two
    // blocks runs, and both send the same arg1 20 message.
    if (paramIntent.getAction().equals("android.bluetooth.device.action.ACL_DISCONNECTED"))
    {
      BtLogger.logWarning("BluetoothCommManager", "receive disconnect state change broadcast:android.bluetooth.device.action.ACL_DISCONNECTED");
      if (BluetoothCommManager.commandHandler != null)
      {
        localMessage2 = BluetoothCommManager.commandHandler.obtainMessage();
        localMessage2.arg1 = 20;
        localMessage2.obj = null;
        localMessage2.sendToTarget();
      }
      // The condition is opened only while closing is set, so an ACL drop outside a close leaves
      // it untouched.
      if ((BluetoothCommManager.closing) && (BluetoothCommManager.aclDisconnectCondition != null))
      {
        BtLogger.logWarning("BluetoothCommManager", "ACTION_ACL_DISCONNECTED--closeDevice,open mCloseDeviceCondition block");
        BluetoothCommManager.aclDisconnectCondition.open();
      }
    }
  }
}
