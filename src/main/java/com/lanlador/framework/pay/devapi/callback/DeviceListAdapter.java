/*
 * Lists Bluetooth devices in the platform's single-line list item, one device per row showing its
 * name above its address. New rows are inflated once and keep their TextView in the view tag, so
 * recycled rows skip findViewById.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public final class DeviceListAdapter extends ArrayAdapter {

    public DeviceListAdapter(Context context, List devices) {
        super(context, android.R.layout.simple_list_item_1, devices);
    }

    /**
     * A new row comes from ArrayAdapter's own getView, which inflates simple_list_item_1. Its
     * text1 view is cached in a DeviceViewHolder. A recycled row must carry that holder in its
     * tag, which only rows made here do. The text is always overwritten with name and address, so
     * a device with no name shows "null" on the first line.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        DeviceViewHolder holder;
        if (convertView == null) {
            convertView = super.getView(position, convertView, parent);
            holder = new DeviceViewHolder();
            holder.statusText = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }
        BluetoothDevice device = (BluetoothDevice) getItem(position);
        holder.statusText.setText(device.getName() + "\n" + device.getAddress());
        return convertView;
    }
}
