/*
 * Turns Bluetooth broadcasts into messages for the handler given at construction, and keeps
 * BluetoothPairing.connected in step with ACL link events. A found device is sent as message 1
 * with the device as its object, and a disconnect is sent as message 4. A connect only sets the
 * flag and sends no message. Other actions in BluetoothPairing's filter have no effect here.
 */
package com.cylalix.bluetooth.util;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class BlueToothReceiver extends BroadcastReceiver {

	private Handler handler;
	
	public BlueToothReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Bundle b = intent.getExtras();
		
		Object[] lstName = b.keySet().toArray();

		// 遍历收到的所有附加数据
		for (int i = 0; i < lstName.length; i++) {
			String keyName = lstName[i].toString();
			String.valueOf(b.get(keyName));
		}
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			//found device
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// 1: 发现设备
			handler.obtainMessage(1, device).sendToTarget();
		}
		// BluetoothConnection and ConnectWaitThread wait on this flag, not on a message.
		if(BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)){
			BluetoothPairing.connected = true;
		}
		if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			BluetoothPairing.connected = false;
			// 4: 连接断开
			handler.obtainMessage(4).sendToTarget();
		}
	}
}
