/*
 * Handles Bluetooth discovery broadcasts for the manager. DISCOVERY_STARTED sets searchState to
 * START. While START holds, each FOUND device is logged, turned into a DeviceInfo and recorded by
 * name in deviceMap, with names already in the map skipped. DISCOVERY_FINISHED while START holds
 * sets the state back to NOTSTART, calls getDevices unless opening is set, and unregisters
 * discoveryReceiver from searchContext. A FOUND or FINISHED broadcast that arrives while the state
 * is not START matches none of the branches and is ignored.
 */
package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;

import com.landicorp.robert.comm.api.ConnectionType;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.robert.comm.api.SettingsStore;

final class DeviceDiscoveryReceiver extends BroadcastReceiver {

	final BluetoothCommManager manager;

	DeviceDiscoveryReceiver(BluetoothCommManager communicator) {
		super();
		this.manager = communicator;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		BluetoothDevice device;
		String intentAction = intent.getAction();
		// The state test comes first, so a FOUND broadcast that arrives before DISCOVERY_STARTED,
		// or after FINISHED has reset the state, is ignored.
		if(this.manager.searchState == DiscoveryState.START && "android.bluetooth.device.action.FOUND".equals(intentAction)) {

			Parcelable foundParcelable = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			device = ((BluetoothDevice)foundParcelable);
			BtLogger.logWarning("BluetoothCommManager", "find Device:" + device.getName() + ",address:" + device.getAddress());
			// getType exists only from API level 18, so on older devices every device takes the
			// name-keyed path in the outer else.
			if(Build.VERSION.SDK_INT >= 18) {

				BtLogger.logWarning("BluetoothCommManager", " api level>=18,level=:" + Build.VERSION.SDK_INT);
				int foundDeviceType = device.getType();
				BtLogger.logWarning("BluetoothCommManager", " device type:" + foundDeviceType);
				// Types 0, 1 and 3 are handled as classic devices; any other type is reported only in test mode.
				if(foundDeviceType != 0 && foundDeviceType != 1 && foundDeviceType != 3) {

					BtLogger.logWarning("BluetoothCommManager", "isTestMode=" + BluetoothCommManager.testMode);
					if(BluetoothCommManager.testMode) {
						// In test mode the map key is the name with "-LE-4.0" appended, so a
						// device named P1 is stored as P1-LE-4.0. String concatenation turns a
						// null name into "null".
						String blueToothName = "" + device.getName() + "-LE-4.0";
						BtLogger.logWarning("BluetoothCommManager", "find Device:" + blueToothName + ",address:" + device.getAddress());
						// Duplicates are detected by the suffixed key, so this entry never
						// collides with a classic entry of the same base name.
						if(this.manager.deviceMap.containsKey(blueToothName)) {
							BtLogger.logError("BluetoothCommManager", "Repeat find Device:" + blueToothName);
						}
						else if(this.manager.connectionListener != null) {

							DeviceInfo foundDevice = new DeviceInfo();
							foundDevice.setType(ConnectionType.BLUETOOTH);
							foundDevice.setName(blueToothName);
							foundDevice.setAddress(device.getAddress());
							// With foundDevices null, setKnown is not called and the known flag
							// keeps whatever DeviceInfo holds.
							if(this.manager.foundDevices != null) {
								if(this.manager.foundDevices.contains(device)) {
									foundDevice.setKnown(true);
								}
								else {
									foundDevice.setKnown(false);
								}
							}

							// The listener is looked up but not called here.
							SettingsStore listener = this.manager.connectionListener;
							// The map entry is added only when a listener is set; with none, the
							// device is not recorded and is handled again on its next FOUND.
							this.manager.deviceMap.put(blueToothName, device.getAddress());
						}
					}
				}
				else if(this.manager.deviceMap.containsKey(device.getName())) {
					BtLogger.logError("BluetoothCommManager", "Repeat find Device:" + device.getName());
				}
				else if(this.manager.connectionListener != null) {

					DeviceInfo foundDevice2 = new DeviceInfo();
					foundDevice2.setType(ConnectionType.BLUETOOTH);
					foundDevice2.setName(device.getName());
					foundDevice2.setAddress(device.getAddress());
					if(this.manager.foundDevices != null) {
						if(this.manager.foundDevices.contains(device)) {
							foundDevice2.setKnown(true);
						}
						else {
							foundDevice2.setKnown(false);
						}
					}

					// The listener is looked up but not called here.
					SettingsStore listener = this.manager.connectionListener;
					// Name maps to address; this put is the only step that marks the name as seen
					// for later FOUND events.
					this.manager.deviceMap.put(device.getName(), device.getAddress());
				}
			}
			else {

				BtLogger.logWarning("BluetoothCommManager", " api level<18,level=:" + Build.VERSION.SDK_INT);
				// Before API level 18 no type is read, so every found device, classic or not, is
				// keyed by its plain name.
				if(this.manager.deviceMap.containsKey(device.getName())) {
					BtLogger.logError("BluetoothCommManager", "Repeat find Device:" + device.getName());
				}
				else if(this.manager.connectionListener != null) {
					DeviceInfo foundDevice3 = new DeviceInfo();
					foundDevice3.setType(ConnectionType.BLUETOOTH);
					foundDevice3.setName(device.getName());
					foundDevice3.setAddress(device.getAddress());
					if(this.manager.foundDevices != null) {
						if(this.manager.foundDevices.contains(device)) {
							foundDevice3.setKnown(true);
						}
						else {
							foundDevice3.setKnown(false);
						}
					}

					// The listener is looked up but not called here.
					SettingsStore listener = this.manager.connectionListener;
					this.manager.deviceMap.put(device.getName(), device.getAddress());
				}
			}
		}
		else if("android.bluetooth.adapter.action.DISCOVERY_STARTED".equals(intentAction)) {
			BtLogger.logError("BluetoothCommManager", "start search!");
			// Set on every DISCOVERY_STARTED, whatever the prior state, which re-arms the FOUND
			// and FINISHED branches.
			this.manager.searchState = DiscoveryState.START;
		}
		else if(this.manager.searchState == DiscoveryState.START && "android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(intentAction)) {
			
			BtLogger.logError("BluetoothCommManager", "BluetoothAdapter.ACTION_DISCOVERY_FINISHED!");
			// The state returns to NOTSTART, so later FINISHED broadcasts are ignored until a new
			// DISCOVERY_STARTED arrives.
			this.manager.searchState = DiscoveryState.NOTSTART;
			// While opening is set, the search ends without getDevices being called.
			if(this.manager.connectionListener != null && !this.manager.opening)
			{
				BtLogger.logError("BluetoothCommManager", "complete search!");
				// The listener is looked up but not called here.
				SettingsStore listener = this.manager.connectionListener;
				this.manager.getDevices();
			}
			
			// With no context stored, the receiver stays registered and only an error is logged.
			if(null == this.manager.searchContext) {
				
				BtLogger.logError("BluetoothCommManager", "BroadcastReceiver sReceiver()--sSearchDeviceContext==null");
			}
			else {
				try {
					// Runs whether or not getDevices was called; unregistering a receiver
					// that is not registered throws IllegalArgumentException, caught next.
					this.manager.searchContext.unregisterReceiver(this.manager.discoveryReceiver);
				}
				catch(IllegalArgumentException e) {
					BtLogger.logWarning("BluetoothCommManager", "Receiver not registered--6--");
				}
				catch(Exception e) {
					// Any other failure from unregisterReceiver is logged and swallowed, so
					// onReceive never throws.
					BtLogger.logWarning("BluetoothCommManager","--unknown Exception catched--8--");
				}
			}
		}
	}
}
