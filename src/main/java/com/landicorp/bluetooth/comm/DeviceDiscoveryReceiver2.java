/*
 * Broadcast receiver driving a Bluetooth device search for the second manager. Discovery-started
 * sets btState to START, and found-device broadcasts are handled only while START, recording each
 * new name with its address in paramMap. Discovery-finished in START resets btState to NOTSTART,
 * calls getDevices when a settingsStore exists and no open is in progress, then unregisters
 * deviceReceiver from savedContext.
 */
package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.landicorp.robert.comm.api.ConnectionType;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.robert.comm.api.SettingsStore;

final class DeviceDiscoveryReceiver2 extends BroadcastReceiver {

	DeviceDiscoveryReceiver2(BluetoothCommManager2 ej) {
		owner = ej;
	}

	public final void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		// Found-device broadcasts arriving before discovery-started, or after finished, are
		// dropped because btState is not START.
		if ((owner.btState == WorkState.START) && BluetoothDevice.ACTION_FOUND.equals(action)) {
			BluetoothDevice device = (BluetoothDevice) intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			BtLogger.logWarning("BluetoothCommManager_noAck", "find Device:" + device.getName() + ",address:" + device.getAddress());
			// Device type is queried only on API 18 and up, where getType exists; on older
			// platforms every found device takes the classic path.
			if (Build.VERSION.SDK_INT >= 18) {
				BtLogger.logWarning("BluetoothCommManager_noAck", " api level>=18,level=:" + Build.VERSION.SDK_INT);
				int type = device.getType();
				BtLogger.logWarning("BluetoothCommManager_noAck", " device type:" + type);
				// Classic, dual-mode and unknown-type devices are keyed by their plain name;
				// LE-only devices go to the else branch.
				if (type == BluetoothDevice.DEVICE_TYPE_CLASSIC || type == BluetoothDevice.DEVICE_TYPE_DUAL || type == BluetoothDevice.DEVICE_TYPE_UNKNOWN) {
					// paramMap is keyed by name, so a repeat broadcast or a second device sharing
					// a name is logged and not stored again.
					if (!owner.paramMap.containsKey(device.getName())) {
						// Nothing is recorded while settingsStore is null, so the same device can
						// still be recorded on a later broadcast once a store is set.
						if(owner.settingsStore!=null)
						{
							DeviceInfo deviceInfo = new DeviceInfo();
							deviceInfo.setType(ConnectionType.BLUETOOTH);
							deviceInfo.setName(device.getName());
							deviceInfo.setAddress(device.getAddress());
							// Known is not set when deviceSet is null; otherwise it tells whether
							// the device is in deviceSet.
							if(owner.deviceSet!=null)
							{
								if(owner.deviceSet.contains(device))
								{
									deviceInfo.setKnown(true);
								}else{
									deviceInfo.setKnown(false);
								}
							}
							SettingsStore listener = owner.settingsStore;
							owner.paramMap.put(device.getName(), device.getAddress());
						}
					} else {
						BtLogger.logError("BluetoothCommManager_noAck", "Repeat find Device:" + device.getName());
					}
				}else//芯片是4.0的
				{
					BtLogger.logWarning("BluetoothCommManager_noAck", "isTestMode=" + BluetoothCommManager2.testMode);
					// LE-only devices are recorded only in test mode, under the name plus a
					// -LE-4.0 suffix, so a device named X gets key X-LE-4.0, apart from any
					// classic entry X.
					if(BluetoothCommManager2.testMode==true)
					{
					  	 String name=device.getName()+"-LE-4.0";
				    	 BtLogger.logWarning("BluetoothCommManager_noAck", "find Device:" + name + ",address:" + device.getAddress());
						 if (!owner.paramMap.containsKey(name)) {
							if(owner.settingsStore!=null)
							{
								DeviceInfo deviceInfo = new DeviceInfo();
								deviceInfo.setType(ConnectionType.BLUETOOTH);
								deviceInfo.setName(name);
								deviceInfo.setAddress(device.getAddress());
								if(owner.deviceSet!=null)
								{
									if(owner.deviceSet.contains(device))
									{
										deviceInfo.setKnown(true);
									}else{
										deviceInfo.setKnown(false);
									}
								}
								SettingsStore listener = owner.settingsStore;
								owner.paramMap.put(name, device.getAddress());
							}
						} else {
							BtLogger.logError("BluetoothCommManager_noAck", "Repeat find Device:" + name);
						}
					}
				}
			} else {
				BtLogger.logWarning("BluetoothCommManager_noAck", " api level<18,level=:" + Build.VERSION.SDK_INT);
				if (!owner.paramMap.containsKey(device.getName())) {
					if(owner.settingsStore!=null)
					{
						DeviceInfo deviceInfo = new DeviceInfo();
						deviceInfo.setType(ConnectionType.BLUETOOTH);
						deviceInfo.setName(device.getName());
						deviceInfo.setAddress(device.getAddress());
						if(owner.deviceSet!=null)
						{
							if(owner.deviceSet.contains(device))
							{
								deviceInfo.setKnown(true);
							}else{
								deviceInfo.setKnown(false);
							}
						}
						SettingsStore listener = owner.settingsStore;
						owner.paramMap.put(device.getName(), device.getAddress());
					}
				} else {
					BtLogger.logError("BluetoothCommManager_noAck", "Repeat find Device:" + device.getName());
				}
			}
		} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
			BtLogger.logError("BluetoothCommManager_noAck", "start search!");
			owner.btState = WorkState.START;
		} else if ((owner.btState == WorkState.START) && BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			BtLogger.logError("BluetoothCommManager_noAck", "BluetoothAdapter.ACTION_DISCOVERY_FINISHED!");
			owner.btState = WorkState.NOTSTART;

			// getDevices is skipped while an open is in progress.
			if (owner.settingsStore != null&&owner.opening==false) {
				BtLogger.logError("BluetoothCommManager_noAck", "complete search!");
				SettingsStore listener = owner.settingsStore;
				owner.getDevices();
			}
			 if(owner.savedContext == null)
     		 {
     			BtLogger.logError("BluetoothCommManager_noAck", "BroadcastReceiver sReceiver()--sSearchDeviceContext==null");
     		 }else{
 				// Unregistering throws IllegalArgumentException when deviceReceiver is not
 				// registered; that and any other exception are logged and swallowed.
 				try {
 					owner.savedContext.unregisterReceiver(owner.deviceReceiver);
 				} catch (IllegalArgumentException e) {
 					BtLogger.logWarning("BluetoothCommManager_noAck", "Receiver not registered--6--");
 				}catch (Exception e) {
 					BtLogger.logWarning("BluetoothCommManager_noAck", "--unknown Exception catched--8--");
 				}
     		 }
		}
	}

	final BluetoothCommManager2 owner;
}
