/*
 * Broadcast receiver that reacts to connection-state and ACL-disconnect broadcasts only for the
 * device the second manager last connected to, ignoring intents that lack a device or name another
 * one. On a disconnected state or an ACL disconnect it posts arg1 20 to the manager's static
 * receiveHandler. During a close it also opens aclDisconnectLock, so a thread blocked on it can
 * continue.
 */
package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class ConnectionStateReceiver extends BroadcastReceiver {

	public final void onReceive(Context context, Intent intent) {
		BtLogger.logError("BluetoothCommManager_noAck", "receive disconnect state change broadcast:" + intent.getAction());
		BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		if(device==null)
		{
			BtLogger.logWarning("BluetoothCommManager_noAck", "device is null");
			return;
		}
		BtLogger.logError("BluetoothCommManager_noAck", "BluetoothDevice="+device);
		BtLogger.logError("BluetoothCommManager_noAck", "btDeviceCmp="+BluetoothCommManager2.connectedDevice);
		// Requires connectedDevice to be set before any broadcast arrives, since equals is invoked
		// on it.
		if(!(BluetoothCommManager2.connectedDevice.equals(device)))
		{
			BtLogger.logError("BluetoothCommManager_noAck", "BluetoothDevice is not equal last,exit");
			return;
		}
		BtLogger.logWarning("BluetoothCommManager_noAck", "BluetoothDevice equal last,coutinue...");

		if (intent.getAction().equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
			// Integer.MIN_VALUE is the default when the extra is missing; it matches no case, so
			// such an intent only logs.
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, Integer.MIN_VALUE);
			BtLogger.logWarning("BluetoothCommManager_noAck", "ACTION_CONNECTION_STATE_CHANGED state =" + state);
			switch (state) {
			case BluetoothAdapter.STATE_CONNECTED:
				BtLogger.logError("BluetoothCommManager_noAck", "STATE_CONNECTED");
				break;
			case BluetoothAdapter.STATE_CONNECTING:
				BtLogger.logError("BluetoothCommManager_noAck", "STATE_CONNECTING");
				break;
			// Only the disconnected state notifies the manager; the other states just log.
			case BluetoothAdapter.STATE_DISCONNECTED:
				BtLogger.logError("BluetoothCommManager_noAck", "disconnect state change--STATE_DISCONNECTED");
				if(BluetoothCommManager2.receiveHandler != null)
				{
					Message message=BluetoothCommManager2.receiveHandler.obtainMessage();
					message.arg1 = 20;
					message.obj = null;
					message.sendToTarget();
				}
				break;

			case BluetoothAdapter.STATE_DISCONNECTING:
				BtLogger.logError("BluetoothCommManager_noAck", "STATE_DISCONNECTING");
				break;
			}

		}
		// Checked independently of the state-change branch, so an ACL disconnect also posts arg1
		// 20, and a close waiting on ACL loss is released only here.
		if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
			BtLogger.logWarning("BluetoothCommManager_noAck", "receive disconnect state change broadcast:" + BluetoothDevice.ACTION_ACL_DISCONNECTED);
			if(BluetoothCommManager2.receiveHandler != null)
			{
				Message message=BluetoothCommManager2.receiveHandler.obtainMessage();
				message.arg1 = 20;
				message.obj = null;
				message.sendToTarget();
			}
			if(BluetoothCommManager2.closing == true)
			{
				if(BluetoothCommManager2.aclDisconnectLock != null)
				{
					BtLogger.logWarning("BluetoothCommManager_noAck", "ACTION_ACL_DISCONNECTED--closeDevice,open mCloseDeviceCondition block");
					BluetoothCommManager2.aclDisconnectLock.open();
				}
			}
		}
	}
}
