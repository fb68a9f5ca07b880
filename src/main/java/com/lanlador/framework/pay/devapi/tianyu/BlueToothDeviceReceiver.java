/*
 * Forwards Bluetooth system broadcasts to the Handler it is given, which BluetoothSignIn registers
 * for discovery and connection events. A found device is posted as message 97 with the
 * BluetoothDevice as its object. A dropped ACL link is posted as message 100.
 */
package com.lanlador.framework.pay.devapi.tianyu;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class BlueToothDeviceReceiver extends BroadcastReceiver {
    private String tag = BlueToothDeviceReceiver.class.getSimpleName();
    private Handler handler;

    public BlueToothDeviceReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        Object[] keys = extras.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            String.valueOf(extras.get(keys[i].toString()));
        }
        // The three action checks are separate ifs, not else-ifs, but an intent carries only one
        // action, so at most one branch runs.
        if ("android.bluetooth.device.action.FOUND".equals(action)) {
            BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            this.handler.obtainMessage(97, device).sendToTarget();
        }
        if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action)) {
            // A new connection is only logged and is not forwarded to the handler.
            Log.e(this.tag, "收到连接蓝牙的广播");
        }
        if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) {
            Log.e(this.tag, "收到蓝牙连接断开的广播");
            this.handler.obtainMessage(100).sendToTarget();
        }
    }
}
