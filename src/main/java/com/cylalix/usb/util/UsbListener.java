/*
 * Callbacks that UsbMessageHandler invokes for USB messages 1 to 4.
 */
package com.cylalix.usb.util;

import android.hardware.usb.UsbDevice;

/**
 * 设备连接监听类
 */
public interface UsbListener {

	void onAttached(UsbDevice dev);

	void onDetached();

	void onPermissionGranted();

	void onPermissionDenied();
}
