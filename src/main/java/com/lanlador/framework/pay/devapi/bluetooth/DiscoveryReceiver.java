/*
 * Handles the Bluetooth broadcasts that openDevice registers for. Discovery-finished hands the
 * open picker an empty list. A found device that is not bonded is handed to the picker, and one is
 * created and shown if the controller has none. Bond-state changes read the state and do nothing
 * else, and the remaining actions are only logged.
 */
package com.lanlador.framework.pay.devapi.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收蓝牙相关广播<br/>
 */

final class DiscoveryReceiver extends BroadcastReceiver {
    final BluetoothPayController owner;

    DiscoveryReceiver(BluetoothPayController owner) {
        this.owner = owner;
    }

    /**
     * Discovery-finished, which carries no extras, only shows the picker's finished state. For any
     * other action every extra is logged at error level under its own key before the action is
     * checked.
     */
    @Override
    public final void onReceive(Context arg0, Intent paramIntent) {

        //得到Intent的Action
        String action = paramIntent.getAction();
        //搜索结束
        if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            if (owner.pickerDialog != null && owner.pickerDialog.isShowing()) {
                owner.pickerDialog.showFoundDevices(new ArrayList<BluetoothDevice>());
            }
            return;
        }
        // Every action except discovery-finished must carry extras, since the key loop uses them
        // without a check.
        final Bundle extras = paramIntent.getExtras();

        Object[] lstName = extras.keySet().toArray();

        for (int i=0; i<lstName.length; i++) {
            String keyName = String.valueOf(lstName[i]);
            String valName = String.valueOf(extras.get(keyName));
            Log.e(keyName,valName);
        }

        //发现设备
        if(BluetoothDevice.ACTION_FOUND.equals(action)) {

            //从Intent中取出设备对象
            BluetoothDevice localBluetoothDevice = paramIntent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            //如果设备的配对状态是`未配对`
            if(localBluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE){

                final StringBuilder sb3 = new StringBuilder();
                sb3.append("未配对|");
                sb3.append(localBluetoothDevice.getName());
                sb3.append("|");
                sb3.append(localBluetoothDevice.getAddress());

                //添加这个设备
                final List<BluetoothDevice> listDevices = new ArrayList<BluetoothDevice>();
                listDevices.add(localBluetoothDevice);
                if(owner.pickerDialog!=null){
                    owner.pickerDialog.showFoundDevices(listDevices);
                }else{
                    // Unlike the dialog built in openDevice, this one receives messenger rather
                    // than statusHandler, uses DiscoveryCancelListener, and is shown at once.
                    owner.pickerDialog = new DevicePickerDialog(owner.activity, owner.sdk, owner.messenger);
                    owner.pickerDialog.setOnCancelListener(new DiscoveryCancelListener(this));
                    owner.pickerDialog.show();
                    owner.pickerDialog.showFoundDevices(listDevices);
                }
            }
        }
        else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            //得到设备的配对状态
            BluetoothDevice localBluetoothDevice = paramIntent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            localBluetoothDevice.getBondState();
        }
    }

}
