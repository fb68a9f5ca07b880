/*
 * Static helpers that open system Bluetooth screens for a result from a given activity.
 * enableBluetooth uses request code 1, which BluetoothDeviceActivity.onActivityResult handles with
 * RESULT_OK or RESULT_CANCELED. openBluetoothSettings uses request code 2.
 */
package com.lanlador.framework.pay.devapi.btutil;

import android.app.Activity;
import android.content.Intent;

/**
 * 启动蓝牙相关的系统界面
 */
public final class BluetoothLauncher {

    private static BluetoothLauncher instance = new BluetoothLauncher();   // 实例
    private BluetoothConnection connection = null;   // 蓝牙连接
    private ConnectionCallback callback = null;      // 回调

    private BluetoothLauncher() {
        
    }
    
    public static BluetoothLauncher getInstance(){
        if(instance == null){
            instance = new BluetoothLauncher();
        }
        return instance;
    }
    
    public static void enableBluetooth(Activity activity) {
        
        Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
        
        activity.startActivityForResult(intent, 1);
        
    }

    public static void openBluetoothSettings(Activity activity) {
        Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
        activity.startActivityForResult(intent, 2);
    }
}
