/*
 * Broadcast receiver that drives pairing with the manager's current device and ignores broadcasts
 * about any other device. A pairing request is answered with a PIN, a passkey, a confirmation or
 * out-of-band data, depending on the pairing variant. The PIN comes from manager.pinCode when
 * connected is set, or from the device name when closeRequested is set. On bond state changes the
 * receiver opens pairSignal when bonding completes or is given up. On BOND_NONE it retries
 * bondDevice a limited number of times, as long as no pairing is in progress and the user has not
 * aborted.
 */
package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PairingReceiver extends BroadcastReceiver {
	private final BluetoothRawCommManager manager;
	
	PairingReceiver(final BluetoothRawCommManager manager) {
		this.manager = manager;
	}
	
    @Override
    public final void onReceive(Context context, Intent intent) {
    	BtLogger.logError("BluetoothCommManager_raw","receive PairingRequest Broadcast:" + intent.getAction());
        BluetoothDevice btDevice = (BluetoothDevice) intent 
        			.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // A broadcast without EXTRA_DEVICE cannot be matched to the current device, so it is
        // ignored.
        if (btDevice == null) {
       	 BtLogger.logWarning("BluetoothCommManager_raw","device is null");
       	 return;
        }
       	BtLogger.logError("BluetoothCommManager_raw","BluetoothDevice=" + btDevice);
       	BtLogger.logError("BluetoothCommManager_raw","btDeviceCmp=" + String.valueOf(BluetoothRawCommManager.currentDevice));
       	
       	// Only events for BluetoothRawCommManager.currentDevice, compared with
       	// BluetoothDevice.equals, go further; all others end here.
       	if (!BluetoothRawCommManager.currentDevice.equals(btDevice)) {
       		BtLogger.logError("BluetoothCommManager_raw","BluetoothDevice is not equal last,exit");
       		return;
       	}else {
       		BtLogger.logWarning("BluetoothCommManager_raw","BluetoothDevice equal last,coutinue...");
       	}
        
        String action = intent.getAction();
        if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
        	BtLogger.logWarning("BluetoothCommManager_raw","PairingRequest");
        	// Called for every pairing request from the current device, before the variant or the
        	// PIN source is examined.
        	manager.prepareForPairing();
        	// EXTRA_PAIRING_VARIANT selects the reply. When the extra is absent the value is
        	// BluetoothDevice.ERROR, which matches none of the handled values and is logged as
        	// incorrect.
        	int pairType = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR);
        	BtLogger.logWarning("BluetoothCommManager_raw","Pair type=" + pairType);

            try {
            		// The PIN source depends on manager state: connected uses pinCode, otherwise
            		// closeRequested uses the device name, and otherwise the request gets no
            		// answer from this receiver.
            		if(manager.connected)
            		{
            			String e = manager.pinCode;
            			BtLogger.logWarning("BluetoothCommManager_raw","needSetpin=true--user ready setpin");
            			
            			// Variants 0 and 1 send the PIN string as a PIN or a passkey, 2 and 3 only
            			// confirm, 5 sets remote OOB data, 4 gets no reply, and any other value is
            			// logged.
            			if(pairType == 0) {
            					BluetoothReflectUtils.setPinCode(btDevice.getClass(), btDevice, e);
        					}
        				    else if(pairType == 1) {
        				    	BluetoothReflectUtils.setPasskeyValue(btDevice.getClass(), btDevice, e);
        				    }
        				    else if(pairType == 2) {
        				    	BluetoothReflectUtils.confirmPairing(btDevice.getClass(), btDevice);
        				    }
        				    else if(pairType == 3) {
        				    	BluetoothReflectUtils.confirmPairing(btDevice.getClass(), btDevice);
        				    }
        				    else if(pairType == 5) {
        				    	BluetoothReflectUtils.setRemoteOobData(btDevice.getClass(), btDevice);
        				    }  
        					else if(pairType != 4) {
        						BtLogger.logError("BluetoothCommManager_raw","Incorrect pairing type received");
        					}
            		}
            		else if(manager.closeRequested)
            		{
            			// 默认PIN取设备名的后四位
            			String e =btDevice.getName().substring(btDevice.getName().length()-4);
            			// Example: a device named "POS-A1B2" gets "A1B2". A null name or a name
            			// shorter than four characters throws, and the catch below logs that as a
            			// pairing failure.
            			BtLogger.logWarning("BluetoothCommManager_raw","defaultNeedSetpin=true--ready setpin");
            			
            			if(pairType == 0) {
            					BluetoothReflectUtils.setPinCode(btDevice.getClass(), btDevice, e);
        					}
        				    else if(pairType == 1) {
        				    	BluetoothReflectUtils.setPasskeyValue(btDevice.getClass(), btDevice, e);
        				    }
        				    else if(pairType == 2) {
        				    	BluetoothReflectUtils.confirmPairing(btDevice.getClass(), btDevice);
        				    }
        				    else if(pairType == 3) {
        				    	BluetoothReflectUtils.confirmPairing(btDevice.getClass(), btDevice);
        				    }
        				    else if(pairType == 5) {
        				    	BluetoothReflectUtils.setRemoteOobData(btDevice.getClass(), btDevice);
        				    }  
        					else if(pairType != 4) {
        						BtLogger.logError("BluetoothCommManager_raw","Incorrect pairing type received");
        					}
            		}
            		else
            		{
            			BtLogger.logWarning("BluetoothCommManager_raw","defaultNeedSetpin=false--not setpin");
            		}
            } catch (Exception e) {
            	// The reflection calls and the name-based PIN can throw; any failure is logged and
            	// the request goes unanswered.
            	BtLogger.logWarning("BluetoothCommManager_raw","PAIRING failed");
            	e.printStackTrace();
            }  
           
        }else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
        	BtLogger.logWarning("BluetoothCommManager_raw","ACTION_BOND_STATE_CHANGED--device.getBondState()=" + btDevice.getBondState());
        	// The bond state is read from the device when the broadcast is handled. BOND_BONDING
        	// only logs, and states not listed are ignored.
        	switch(btDevice.getBondState()){  
        		case BluetoothDevice.BOND_NONE:{
        			BtLogger.logWarning("BluetoothCommManager_raw","BOND_NONE--no bonded");// 未绑定
        			 // A user abort skips the retry logic and opens pairSignal at once.
        			 if(manager.userAbort) {
        				 BtLogger.logWarning("BluetoothCommManager_raw","BOND_NONE--no bonded--isBreakOpenProcess="+manager.userAbort);
        				 if(manager.pairSignal!=null)
        				 {
        					 manager.pairSignal.open();
        					 BtLogger.logWarning("BluetoothCommManager_raw","BOND_NONE--mSetupBondCondition.open");
        				 }
        				 break;
        			 }
        			 
        			 BtLogger.logWarning("BluetoothCommManager_raw","BOND_NONE--no bonded--isBreakOpenProcess="+manager.userAbort);
        			 try {
						// Sleeps one second on the thread running onReceive before deciding
						// whether to bond again; an interrupt only cuts the wait short.
						Thread.sleep(1000);
					} catch (InterruptedException e2) { 
						e2.printStackTrace();
					}
        			 
        			 BtLogger.logWarning("BluetoothCommManager_raw","BOND_NONE--no bonded--pairing="+manager.pairing);
        			 // When no pairing is in progress, the earlier bond attempt is taken as
        			 // incomplete and bonding is retried.
        			 if(!manager.pairing)//create bond is no complete
        			 {
        				 BtLogger.logWarning("BluetoothCommManager_raw","BOND_NONE--no bonded--creatBondCount="+manager.createBondCount);
           			  
        				 // createBondCount caps the retries: at 5, one more attempt runs and the
        				 // count becomes 6, and the next BOND_NONE opens pairSignal instead of
        				 // retrying.
        				 if(manager.createBondCount<6)
           			  	 {
	           			  	 try {  
	           			  		BtLogger.logWarning("BluetoothCommManager_raw","BOND_NONE--no bonded--createBond again...");
	           			  		manager.createBondCount++;
	           			  		
	           			  		// Bonds manager.remoteDevice, not the device in the broadcast. A
	           			  		// false result or an exception is only logged, and the count has
	           			  		// already grown.
	           			  		if(!BluetoothReflectUtils.bondDevice(manager.remoteDevice.getClass(), manager.remoteDevice))
	           			  			BtLogger.logError("BluetoothCommManager_raw","ClsUtils.createBond fail in bluetoothPairingRequest BroadcastReceiver()");
	           			  	} catch (Exception e) { 
	           			  		e.printStackTrace();
	           			  		BtLogger.logError("BluetoothCommManager_raw","BOND_NONE--no bonded--ClsUtils.createBond Exception e");
	           			  	}
           			  	 }
        				 else
        				 {
        					 if(manager.pairSignal!=null)
            				 {
            					 manager.pairSignal.open();
            					 BtLogger.logWarning("BluetoothCommManager_raw","BOND_NONE--mSetupBondCondition.open");
            				 }
        				 }
        			 }
        			 else//pairing, no createbond again
        			 {
        				 // While pairing is set, BOND_NONE is taken as final: there is no retry,
        				 // and pairSignal is opened.
        				 BtLogger.logWarning("BluetoothCommManager_raw","BOND_NONE--no bonded--pairing, no createBond again");
        				 if(manager.pairSignal!=null)
           				 {
           					 manager.pairSignal.open();
           					 BtLogger.logWarning("BluetoothCommManager_raw","BOND_NONE--mSetupBondCondition.open");
           				 }
        			 }
        			 
        			  break;  
        		}
        		case BluetoothDevice.BOND_BONDING: {
        			  BtLogger.logWarning("BluetoothCommManager_raw","BOND_BONDING--is bonding......");// 绑定中
        			 break;  
        		}  
        		case BluetoothDevice.BOND_BONDED:{
        			  BtLogger.logWarning("BluetoothCommManager_raw","BOND_BONDED--finish bonding");// 绑定结束
        			  // Bonding finished, so pairSignal is opened when it exists.
        			  if(manager.pairSignal!=null)
        			  {
        				  manager.pairSignal.open();
           				 BtLogger.logWarning("BluetoothCommManager_raw","BOND_BONDED--mSetupBondCondition.open");
        			  }
        			 break;  
        		}  
        	}
        }
	}
     
}
