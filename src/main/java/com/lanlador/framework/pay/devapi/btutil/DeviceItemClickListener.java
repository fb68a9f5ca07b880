/*
 * Handles taps on the bonded-device list. It stops any scan, parses the tapped row's text back
 * into name and address, starts a connection and closes the screen.
 */
package com.lanlador.framework.pay.devapi.btutil;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * 设备列表点击监听
 */
final class DeviceItemClickListener implements AdapterView.OnItemClickListener {

    final BluetoothDeviceActivity activity;

    DeviceItemClickListener(BluetoothDeviceActivity bluetoothdeviceactivity) {
        super();
        activity = bluetoothdeviceactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.bluetoothAdapter.cancelDiscovery();
        String s = ((TextView) view).getText().toString();
        // A row "NAME\nADDR" splits into two parts. A placeholder row has no newline, so it gives
        // one part and closes with result 4 without connecting.
        String as[] = s.split("\n");
        if (as.length > 1) {
            activity.deviceName = as[0];
            String s1 = as[1];
            BluetoothDevice bluetoothdevice = activity.bluetoothAdapter.getRemoteDevice(s1);
            activity.connection.connect(bluetoothdevice, activity.deviceName);
            // Result 2 is set as soon as connect() returns, which can be before the connection
            // thread has finished, or without one being started at all.
            activity.setResult(2);
        } else {
            activity.setResult(4);
        }
        activity.finish();
    }
}
