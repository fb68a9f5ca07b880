/*
 * Handles USB events for a UsbConnector. An attached device gets a permission request through the
 * shared static core. A grant opens the device through the owner and runs a probe exchange. A
 * denial or a detach clears the shared deviceFound flag and shows a toast, and a detach also
 * closes the connection.
 */
package com.cylalix.usb.connect;

import android.hardware.usb.UsbDevice;
import android.widget.Toast;

import com.cylalix.usb.util.UsbMessageHandler;

final class ConnectCallback extends UsbMessageHandler {

	final UsbConnector owner;

	ConnectCallback(final UsbConnector owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onPermissionGranted() {
		if (this.owner.isSupported(com.cylalix.usb.util.UsbConnector.device)) {
			UsbConnector.probeDevice();
			Toast.makeText(this.owner.context, "",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onAttached(final UsbDevice target) {
		UsbConnector.core.requestPermission(target);
	}

	@Override
	public void onPermissionDenied() {
		com.cylalix.usb.util.UsbConnector.deviceFound = false;
		Toast.makeText(this.owner.context, "没有USB权限，连接失败",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDetached() {
		com.cylalix.usb.util.UsbConnector.deviceFound = false;
		Toast.makeText(this.owner.context, "USB设备连接断开",
				Toast.LENGTH_LONG).show();
		this.owner.release();
	}
}
