/*
 * Handles device-selection events for the service: it shows toasts, opens the device chooser,
 * records a chosen device and marks disconnects.
 */
package com.lanlador.framework.pay.devapi.tianyu;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanlador.framework.pay.core.UiEnv;

final class DeviceEventHandler extends Handler {
	DeviceEventHandler(BluetoothSignIn service) {
		this.service = service;
	}

	final BluetoothSignIn	service;

	@Override
	public final void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		switch (msg.what) {
		case 98:
			Toast.makeText(service.activity, "当前无设备连接，请重新扫描设备连接",
					Toast.LENGTH_SHORT).show();
			break;

		case 97:// 尚未选定地址时才打开设备选择
			// With an address already chosen the chooser is skipped, so message 97 can be sent
			// repeatedly without opening it again.
			if (service.selectedAddress != null
					&& service.selectedAddress.length() > 0) {
				break;
			}
			service.connectThread.startDeviceChooser(service.activity);
			break;

		case 99:// 已选择设备
			// The device's name and address come from msg.obj, which is cast to BluetoothDevice,
			// and connectDevice is called right after the address is set.
			service.device = (BluetoothDevice) msg.obj;
			service.connectedDeviceName = service.device.getName();
			service.selectedAddress = service.device.getAddress();
			UiEnv.getInstance();
			UiEnv.showMessage(service.activity, "已选择设备" + service.connectedDeviceName);
			service.connectDevice();
			break;

		case 100:// 设备断开
			// Only the flag and a message; the selected address is kept, so a later 97 will not
			// reopen the chooser.
			service.connected = false;
			UiEnv.getInstance();
			UiEnv.showMessage(service.activity, "设备断开连接");
			break;

		case 95:
			Toast.makeText(service.activity, "未选择设备", Toast.LENGTH_SHORT).show();
			break;

		}

	}
}
