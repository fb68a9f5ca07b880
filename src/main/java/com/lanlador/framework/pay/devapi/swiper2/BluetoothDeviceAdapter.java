/*
 * Lists Bluetooth devices, one row per item, and each row shows the device name above its address.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public final class BluetoothDeviceAdapter extends ArrayAdapter {

    public BluetoothDeviceAdapter(Context context, List list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }


    @Override
    public final View getView(int position, View view, ViewGroup viewgroup) {
        DeviceViewHolder deviceviewholder;
        if (view == null) {
            view = super.getView(position, view, viewgroup);
            deviceviewholder = new DeviceViewHolder();
            deviceviewholder.text = (TextView) view.findViewById(android.R.id.text1);
            view.setTag(deviceviewholder);
        } else {
            deviceviewholder = (DeviceViewHolder) view.getTag();
        }
        BluetoothDevice bluetoothdevice = (BluetoothDevice) getItem(position);
        // A device with no name shows the text "null" above its address, since StringBuilder
        // appends a null string that way.
        String s = (new StringBuilder()).append(bluetoothdevice.getName()).append("\n").append(bluetoothdevice.getAddress()).toString();
        deviceviewholder.text.setText(s);
        return view;
    }
}
