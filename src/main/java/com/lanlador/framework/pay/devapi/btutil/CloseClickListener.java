/*
 * Close-button handler that finishes the device screen with result 1, the same code the back key
 * returns.
 */
package com.lanlador.framework.pay.devapi.btutil;

import android.view.View;

final class CloseClickListener
	implements android.view.View.OnClickListener
{

	final BluetoothDeviceActivity activity;

	CloseClickListener(BluetoothDeviceActivity bluetoothdeviceactivity)
	{
		super();
		activity = bluetoothdeviceactivity;
	}

	public final void onClick(View view)
	{
		activity.setResult(1);
		activity.finish();
	}
}
