/*
 * Handler on a supplied looper that, for message what 1 and while holding dataWaitLock, ends a
 * device search by calling getDevices, but only when a listener is set and the manager is not
 * opening.
 */
package com.landicorp.bluetooth.comm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DiscoveryTimeoutHandler extends Handler {
	final BluetoothRawCommManager manager;
	public DiscoveryTimeoutHandler(final BluetoothRawCommManager manager,
			Looper looper) {
		super(looper);
		this.manager = manager;
	}
	public final void handleMessage(Message arg0) {
		synchronized (manager.dataWaitLock) {  
            if (arg0.what == 1) { 
            	if(manager.listener != null)
            	{
	            	BtLogger.logWarning("BluetoothCommManager_raw","complete search because stopDiscovery or timeout");
					if(!manager.opening)
					{
	            		manager.getDevices();
					}
            	}
            }  
        } 
	}
}
