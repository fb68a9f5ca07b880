/*
 * Reacts to Bluetooth pairing and bond-state broadcasts, but only for the manager's connected
 * device. On a pairing request it marks the manager as pairing and answers automatically, choosing
 * by pairing variant, with either the manager's pin or a pin taken from the device name. On a bond
 * change it records the state in pairFailed and opens pairDone for whoever waits on pairing. When
 * bonding ends unbonded and no pairing request was seen, it retries createBond a limited number of
 * times first.
 */
package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Answers pairing requests and follows bond state changes of the last device.
 */
final class PairingRequestReceiver2 extends BroadcastReceiver {

	final BluetoothCommManager2 manager;

	PairingRequestReceiver2(BluetoothCommManager2 manager) {
		this.manager = manager;
	}

	public final void onReceive(Context context, Intent intent) {
		BtLogger.logError("BluetoothCommManager_noAck",
				"receive PairingRequest Broadcast:" + intent.getAction());
		// A broadcast without a device, or for any device other than connectedDevice, is ignored
		// before its action is examined.
		BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
		if(device==null){
			BtLogger.logWarning("BluetoothCommManager_noAck","device is null");
			return;
		}else{
			BtLogger.logError("BluetoothCommManager_noAck","BluetoothDevice="+device);
			BtLogger.logError("BluetoothCommManager_noAck","btDeviceCmp="+BluetoothCommManager2.connectedDevice);
			if(!BluetoothCommManager2.connectedDevice.equals(device)){
				BtLogger.logError("BluetoothCommManager_noAck","BluetoothDevice is not equal last,exit");
				return;
			}else{
				BtLogger.logWarning("BluetoothCommManager_noAck","BluetoothDevice equal last,coutinue...");
			}
		}
		if (intent.getAction().equals("android.bluetooth.device.action.PAIRING_REQUEST")) {
			//1.Pairing Request
			BtLogger.logWarning("BluetoothCommManager_noAck","PairingRequest");
			// Set before answering, so a later BOND_NONE for this device does not trigger another
			// createBond.
			BluetoothCommManager2.setPairing(manager);
			// When the variant is absent it defaults to Integer.MIN_VALUE, which matches no branch
			// below and is only logged. Variant 0 gets the pin, 1 gets the pin as a passkey, 2 and
			// 3 get a confirmation, 4 gets nothing and 5 gets out-of-band data.
			int pairingType = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_VARIANT",
					0x80000000);
			BtLogger.logWarning("BluetoothCommManager_noAck","Pair type="+pairingType);
			try {
				// With ackWaiting set, the pin comes from manager.pinCode. Otherwise a pin is
				// supplied only when forceClose is set.
				if (manager.ackWaiting) {
					String pinCode = manager.pinCode;
					BtLogger.logWarning("BluetoothCommManager_noAck","needSetpin=true--user ready setpin");
					if(pairingType==0){
						BluetoothReflectUtils.setPinCode(device.getClass(), device,pinCode);
					}else if (pairingType==1){
						BluetoothReflectUtils.setPasskeyValue(device.getClass(), device,pinCode);
					}else if (pairingType==2){
						BluetoothReflectUtils.confirmPairing(device.getClass(), device);
					}else if (pairingType==3){
						BluetoothReflectUtils.confirmPairing(device.getClass(), device);
					}else if (pairingType==4){
					}else if(pairingType==5){
						BluetoothReflectUtils.setRemoteOobData(device.getClass(), device);
					}else{
						BtLogger.logError("BluetoothCommManager_noAck","Incorrect pairing type received");
					}
				}else{
					//Default pin: the last four characters of the device name
					if(manager.forceClose){
						// A device named AB-1234 gets the pin 1234. A name shorter than four
						// characters makes substring throw, and the catch below logs the failure
						// and leaves the request unanswered.
						String pinCode = device.getName().substring(device.getName().length()-4);
						BtLogger.logWarning("BluetoothCommManager_noAck","defaultNeedSetpin=true--ready setpin");
						if(pairingType==0){
							BluetoothReflectUtils.setPinCode(device.getClass(), device,pinCode);
						}else if (pairingType==1){
							BluetoothReflectUtils.setPasskeyValue(device.getClass(), device,pinCode);
						}else if (pairingType==2){
							BluetoothReflectUtils.confirmPairing(device.getClass(), device);
						}else if (pairingType==3){
							BluetoothReflectUtils.confirmPairing(device.getClass(), device);
						}else if (pairingType==4){
						}else if(pairingType==5){
							BluetoothReflectUtils.setRemoteOobData(device.getClass(), device);
						}else{
							BtLogger.logError("BluetoothCommManager_noAck","Incorrect pairing type received");
						}
					}else{
						BtLogger.logWarning("BluetoothCommManager_noAck","defaultNeedSetpin=false--not setpin");
					}
				}
			} catch (Exception e) {
				BtLogger.logWarning("BluetoothCommManager_noAck","PAIRING failed");
				e.printStackTrace();
			}
		} else if (intent.getAction().equals("android.bluetooth.device.action.BOND_STATE_CHANGED")) {
			//2.Pairing State Changed
			BtLogger.logWarning("BluetoothCommManager_noAck","ACTION_BOND_STATE_CHANGED--device.getBondState()="+device.getBondState());
			switch (device.getBondState()) {
			case BluetoothDevice.BOND_NONE:
				BtLogger.logWarning("BluetoothCommManager_noAck","BOND_NONE--no bonded");
				// pairFailed holds the last bond state seen, so 10 here means bonding ended
				// without a bond.
				manager.pairFailed=BluetoothDevice.BOND_NONE;//10
				// When breakOpen is set, pairDone is opened at once and no retry is made.
				if(manager.breakOpen){
					BtLogger.logWarning("BluetoothCommManager_noAck", "BOND_NONE--no bonded--isBreakOpenProcess="+manager.breakOpen);
					if (manager.pairDone != null) {
						manager.pairDone.open();
						BtLogger.logWarning("BluetoothCommManager_noAck","BOND_NONE--mSetupBondCondition.open");
					}
					return;
				}else{
					BtLogger.logWarning("BluetoothCommManager_noAck", "BOND_NONE--no bonded--isBreakOpenProcess="+manager.breakOpen);
				}
				// Waits a second before deciding, which blocks the thread delivering this
				// broadcast.
				try {
					Thread.sleep(1000);		
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				BtLogger.logWarning("BluetoothCommManager_noAck","BOND_NONE--no bonded--pairing="+manager.pairing);
				// If no pairing request was seen, createBond is retried on targetDevice while
				// createBondCount is below 6; counting from 0, that allows six retries before
				// pairDone is opened. If pairing was seen, pairDone is opened without a retry.
				if (!manager.pairing) {
					BtLogger.logWarning("BluetoothCommManager_noAck","BOND_NONE--no bonded--creatBondCount="+manager.createBondCount);
					if (manager.createBondCount < 6) {
						try {
							BtLogger.logWarning("BluetoothCommManager_noAck","BOND_NONE--no bonded--createBond again...");
							manager.createBondCount++;
							boolean createResult = BluetoothReflectUtils.bondDevice(manager.targetDevice.getClass(), manager.targetDevice);
							if (!createResult) {
								BtLogger.logError("BluetoothCommManager_noAck",
										"ClsUtils.createBond fail in bluetoothPairingRequest BroadcastReceiver()");
							}
						} catch (Exception e) {
							e.printStackTrace();
							BtLogger.logError("BluetoothCommManager_noAck","BOND_NONE--no bonded--ClsUtils.createBond Exception e");
						}
					} else {
						if (manager.pairDone != null) {
							manager.pairDone.open();
							BtLogger.logWarning("BluetoothCommManager_noAck","BOND_NONE--mSetupBondCondition.open");
						}
					}
				} else {
					BtLogger.logWarning("BluetoothCommManager_noAck","BOND_NONE--no bonded--pairing, no createBond again");
					if (manager.pairDone != null) {
						manager.pairDone.open();
						BtLogger.logWarning("BluetoothCommManager_noAck","BOND_NONE--mSetupBondCondition.open");
					}
				}
				break;
			// Bonding in progress is only recorded, and pairDone stays closed.
			case BluetoothDevice.BOND_BONDING:
				BtLogger.logWarning("BluetoothCommManager_noAck","BOND_BONDING--is bonding......");
				manager.pairFailed=BluetoothDevice.BOND_BONDING;//11
				break;
			case BluetoothDevice.BOND_BONDED:
				BtLogger.logWarning("BluetoothCommManager_noAck","BOND_BONDED--finish bonding");
				manager.pairFailed=BluetoothDevice.BOND_BONDED;//12
				// A finished bond releases the waiter with pairFailed at 12.
				if (manager.pairDone != null) {
					manager.pairDone.open();
					BtLogger.logWarning("BluetoothCommManager_noAck","BOND_BONDED--mSetupBondCondition.open");
				}
				break;
			}
		}
	}
}
