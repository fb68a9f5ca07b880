/*
 * Handles pairing-request and bond-state broadcasts, but only for the device stored in
 * BluetoothCommManager.connectedDevice; broadcasts for any other device are dropped. On a pairing
 * request it calls onPairingRequest on the manager and logs the passkey for variants 2 and 4. It
 * then answers by reflection, using the manager's pinCode when readerActive is set, or the last
 * four characters of the device name when autoReconnect is set. On a bond-state change it writes a
 * state code into owner.retryCount and opens owner.pairCondition once bonding succeeds or is given
 * up. While neither breakOpenRequested nor pairing is set, it reissues the bond request up to six
 * times.
 */
package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PairingRequestReceiver extends BroadcastReceiver {

    /**
     * Manager whose flags (readerActive, autoReconnect, breakOpenRequested, pairing) decide the
     * reply. This receiver also writes the manager's retryCount and bondAttempts and opens its
     * pairCondition.
     */
    final BluetoothCommManager owner;

    PairingRequestReceiver(BluetoothCommManager bluetoothCommManager){
        owner = bluetoothCommManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BtLogger.logError("BluetoothCommManager", "receive PairingRequest Broadcast:" + intent.getAction());

        // Both actions need the device extra to compare against connectedDevice, so a broadcast
        // without it ends here.
        BluetoothDevice mBluetoothDevice = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        if(mBluetoothDevice == null) {
            BtLogger.logWarning("BluetoothCommManager", "device is null");
            return;
        }

        BtLogger.logError("BluetoothCommManager", "BluetoothDevice=" + mBluetoothDevice);
        BtLogger.logError("BluetoothCommManager", "btDeviceCmp=" + BluetoothCommManager.connectedDevice);

        // BluetoothDevice equality compares hardware addresses, so this passes for any broadcast
        // about the same remote device.
        if( BluetoothCommManager.connectedDevice.equals(mBluetoothDevice)){

            BtLogger.logWarning("BluetoothCommManager", "BluetoothDevice equal last,coutinue...");
        }else{
            BtLogger.logError("BluetoothCommManager", "BluetoothDevice is not equal last,exit");
            return;
        }

        if (intent.getAction().equals("android.bluetooth.device.action.PAIRING_REQUEST")) {
            BtLogger.logWarning("BluetoothCommManager", "PairingRequest");
            BluetoothCommManager.onPairingRequest(owner);
            // A missing variant extra yields Integer.MIN_VALUE. That value matches none of 0 to 5,
            // so with readerActive or autoReconnect set it ends in the "Incorrect pairing type"
            // log.
            int passkey1 = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_VARIANT", -2147483648);
            BtLogger.logWarning("BluetoothCommManager", "Pair type=" + passkey1);

            if (passkey1 == 2 || passkey1 == 4) {

                // BluetoothDevice.ERROR marks an absent extra. The PASSKEY extra is tried first,
                // and only when it is absent is EXTRA_PAIRING_KEY read instead.
                int pairPasskey = intent.getIntExtra("android.bluetooth.device.extra.PASSKEY", BluetoothDevice.ERROR);
                if(pairPasskey == BluetoothDevice.ERROR ){
                    BtLogger.logWarning("BluetoothCommManager", "android.bluetooth.device.extra.PASSKEY--Invalid ConfirmationPasskey received");
                    int pairPasskey2 = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY, BluetoothDevice.ERROR);
                    if(pairPasskey2 == BluetoothDevice.ERROR ) {
                        BtLogger.logWarning("BluetoothCommManager", BluetoothDevice.EXTRA_PAIRING_KEY + "--Invalid ConfirmationPasskey received");
                    }else{
                        // %06d zero-pads to six digits. For example, a passkey of 1234 becomes
                        // "001234".
                        String strPasskey = String.format("%06d", pairPasskey2);
                        BtLogger.logWarning("BluetoothCommManager", "strPasskey=" + strPasskey);

                        if(BluetoothCommManager.commCallback!=null){
                            CommCallback passkeyCallback = BluetoothCommManager.commCallback;
                        }else{
                            BtLogger.logWarning("BluetoothCommManager","passkeyCb=null");
                        }
                    }
                }else {
                    String strPasskey = String.format("%06d", pairPasskey);
                    BtLogger.logWarning("BluetoothCommManager", "strPasskey=" + strPasskey);
                    if(BluetoothCommManager.commCallback!=null){
                        CommCallback passkeyCallback = BluetoothCommManager.commCallback;
                    }else{
                        BtLogger.logWarning("BluetoothCommManager","passkeyCb=null");
                    }
                }
            }

            // Any exception from the reflection calls or the name handling below is caught here.
            // It is logged as "PAIRING failed" and the broadcast is then finished.
            try {
                // readerActive is checked before autoReconnect, so a user-set pinCode always wins
                // when both flags are on.
                if (owner.readerActive)
                {

                    String setpin = owner.pinCode;
                    BtLogger.logWarning("BluetoothCommManager", "needSetpin=true--user ready setpin");
                    // Variant 0 sets a PIN, variant 1 sets a passkey from the same string,
                    // variants 2 and 3 confirm, variant 4 needs no call, and variant 5 sets remote
                    // OOB data.
                    if (passkey1 == 0)
                    {
                        BluetoothReflectUtils.setPinCode(mBluetoothDevice.getClass(), mBluetoothDevice, setpin);
                    }
                    else if (passkey1 == 1)
                    {
                        BluetoothReflectUtils.setPasskeyValue(mBluetoothDevice.getClass(), mBluetoothDevice, setpin);
                    }
                    else if (passkey1 == 2)
                    {
                        BluetoothReflectUtils.confirmPairing(mBluetoothDevice.getClass(), mBluetoothDevice);
                    }
                    else if (passkey1 == 3) {
                        BluetoothReflectUtils.confirmPairing(mBluetoothDevice.getClass(), mBluetoothDevice);
                    }
                    else if (passkey1 == 4) {
                        //该配对方式无需设置
                    }
                    else if (passkey1 == 5) {
                        BluetoothReflectUtils.setRemoteOobData(mBluetoothDevice.getClass(), mBluetoothDevice);

                    }else{
                        BtLogger.logError("BluetoothCommManager","Incorrect pairing type received");
                    }
                }
                else if(owner.autoReconnect)
                {
                    //默认配对码为设备名的后四位
                    String setpin = mBluetoothDevice.getName().substring(mBluetoothDevice.getName().length()-4);

                    BtLogger.logWarning("BluetoothCommManager", "defaultNeedSetpin=true--ready setpin");
                    // For example, a device named "ABC-1234" gives setpin "1234". A null name, or
                    // a name shorter than four characters, throws above and is reported by the
                    // catch as "PAIRING failed".
                    if (passkey1 == 0)
                    {
                        BluetoothReflectUtils.setPinCode(mBluetoothDevice.getClass(), mBluetoothDevice, setpin);
                    }
                    else if (passkey1 == 1)
                    {
                        BluetoothReflectUtils.setPasskeyValue(mBluetoothDevice.getClass(), mBluetoothDevice, setpin);
                    }
                    else if (passkey1 == 2)
                    {
                        BluetoothReflectUtils.confirmPairing(mBluetoothDevice.getClass(), mBluetoothDevice);
                    }
                    else if (passkey1 == 3) {
                        BluetoothReflectUtils.confirmPairing(mBluetoothDevice.getClass(), mBluetoothDevice);
                    }
                    else if (passkey1 == 4) {
                        //该配对方式无需设置
                    }
                    else if (passkey1 == 5) {
                        BluetoothReflectUtils.setRemoteOobData(mBluetoothDevice.getClass(), mBluetoothDevice);
                    }else{
                        BtLogger.logError("BluetoothCommManager","Incorrect pairing type received");
                    }
                }
                else
                {
                    // With neither flag set, this receiver sends no reply and leaves the pairing
                    // to the system.
                    BtLogger.logWarning("BluetoothCommManager", "defaultNeedSetpin=false--not setpin");
                }
            }
            catch (Exception e){
                BtLogger.logWarning("BluetoothCommManager", "PAIRING failed");
                e.printStackTrace();
            }

        } else
        if (intent.getAction().equals("android.bluetooth.device.action.BOND_STATE_CHANGED")) {

            BtLogger.logWarning("BluetoothCommManager", "ACTION_BOND_STATE_CHANGED--device.getBondState()=" + mBluetoothDevice.getBondState());

            // Each bond state overwrites retryCount with a code: 11 while bonding, 12 when bonded
            // and 10 when not bonded.
            switch (mBluetoothDevice.getBondState()) {
                case BluetoothDevice.BOND_BONDING:
                {
                    BtLogger.logWarning("BluetoothCommManager", "BOND_BONDING--is bonding......");

                    owner.retryCount = 11;

                }
                break;
                case BluetoothDevice.BOND_BONDED: //已经配对
                {
                    BtLogger.logWarning("BluetoothCommManager", "BOND_BONDED--finish bonding");
                    owner.retryCount = 12;

                    // pairCondition may not have been created yet, hence the null check. Opening
                    // it lets whatever waits on bonding continue.
                    if(owner.pairCondition!=null){
                        owner.pairCondition.open();
                        BtLogger.logWarning("BluetoothCommManager", "BOND_BONDED--mSetupBondCondition.open");
                    }

                }
                break;
                case BluetoothDevice.BOND_NONE: //未配对
                {
                    BtLogger.logWarning("BluetoothCommManager", "BOND_NONE--no bonded");
                    owner.retryCount = 10;

                    // When a break-open has been requested, a lost bond is not retried; the waiter
                    // is released at once.
                    if(owner.breakOpenRequested)
                    {
                        BtLogger.logWarning("BluetoothCommManager", "BOND_NONE--no bonded--"+"isBreakOpenProcess="+owner.breakOpenRequested);
                        if(owner.pairCondition!=null){
                            owner.pairCondition.open();
                        BtLogger.logWarning("BluetoothCommManager", "BOND_NONE--mSetupBondCondition.open");}
                    }else{


                        BtLogger.logWarning("BluetoothCommManager", "BOND_NONE--no bonded--"+"isBreakOpenProcess="+owner.breakOpenRequested);
                        // Waits one second before reading owner.pairing, so the decision uses the
                        // flag as it stands after that delay. The wait blocks whichever thread is
                        // running onReceive.
                        try {Thread.sleep(1000);} catch (InterruptedException e1) {e1.printStackTrace();   }

                        BtLogger.logWarning("BluetoothCommManager", "BOND_NONE--no bonded--"+"pairing="+owner.pairing);
                    if(!owner.pairing) {
                        BtLogger.logWarning("BluetoothCommManager", "BOND_NONE--no bonded--"+"creatBondCount="+owner.bondAttempts);
                        // bondAttempts is never reset here. Starting from 0, six BOND_NONE
                        // broadcasts each call bondDevice and raise the count to 1 through 6. The
                        // seventh sees 6 and opens pairCondition instead.
                        if(owner.bondAttempts < 6){//最多重新配对六次
                        try {
                            BtLogger.logWarning("BluetoothCommManager", "BOND_NONE--no bonded--createBond again...");
                            owner.bondAttempts ++;
                            // The retry bonds owner.remoteDevice rather than the device taken from
                            // the broadcast. A false result is only logged.
                            boolean result1 = BluetoothReflectUtils.bondDevice(owner.remoteDevice.getClass(), owner.remoteDevice);
                            if(!result1){ BtLogger.logError("BluetoothCommManager", "ClsUtils.createBond fail in bluetoothPairingRequest BroadcastReceiver()");}
                        } catch (Exception e) {
                            e.printStackTrace();

                            BtLogger.logError("BluetoothCommManager", "BOND_NONE--no bonded--ClsUtils.createBond Exception e");
                        }} else{
                            if(owner.pairCondition!=null){
                                owner.pairCondition.open();
                                BtLogger.logWarning("BluetoothCommManager", "BOND_NONE--mSetupBondCondition.open");
                            }
                        }
                    }else{
                        // While the pairing flag is set, no new bond is started and the waiter is
                        // released.
                        BtLogger.logWarning("BluetoothCommManager", "BOND_NONE--no bonded--"+"pairing, no createBond again");

                        if(owner.pairCondition!=null){
                            owner.pairCondition.open();
                            BtLogger.logWarning("BluetoothCommManager", "BOND_NONE--mSetupBondCondition.open");
                        }
                    }}
                }
                break;
            }

        }
    }
}
