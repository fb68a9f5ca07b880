/*
 * Handler on a supplied looper: for message what 1 it fetches the default Bluetooth adapter into
 * the manager and, holding waitLock, wakes one thread waiting on it. Other message codes are
 * ignored.
 */
package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AdapterHandler extends Handler {
	final BluetoothRawCommManager manager;

	public AdapterHandler(final BluetoothRawCommManager manager,
			Looper looper) {
		super(looper);
		this.manager = manager;

	}
	@Override
	public final void handleMessage(Message arg0) {
		 synchronized (manager.waitLock) {  
             if (arg0.what == 1) {  
                 manager.defaultAdapter = BluetoothAdapter.getDefaultAdapter();  
                 manager.waitLock.notify();  
             }  
         } 
	}

}
