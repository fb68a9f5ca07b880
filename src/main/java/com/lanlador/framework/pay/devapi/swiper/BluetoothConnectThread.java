/*
 * Opens the chosen device on a background thread and reports the result to the dialog's handler;
 * on success it also marks the dialog connected and closes it.
 */
package com.lanlador.framework.pay.devapi.swiper;

final class BluetoothConnectThread extends Thread
{
	final BluetoothDeviceDialog dialog;
	private final String deviceInfo[];

	BluetoothConnectThread(BluetoothDeviceDialog dialog, String deviceInfo[])
	{
		super();
		this.dialog = dialog;
		this.deviceInfo = deviceInfo;
	}

	@Override
	public final void run()
	{
		// deviceInfo is a split list entry, name first and address second; a non-zero result from
		// openDevice is reported as failure with message 3.
		if (BleDeviceManager.openDevice(deviceInfo[1]) != 0)
			dialog.handler.sendMessage(dialog.handler.obtainMessage(3, deviceInfo[0]));
		else
		{
			dialog.handler.sendMessage(dialog.handler.obtainMessage(2, deviceInfo[0]));
			dialog.connected = true;
			dialog.self.cancel();
		}
	}
}
