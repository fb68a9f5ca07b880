/*
 * Lists BluetoothDevice items in the platform's one-line layout, showing each device name in
 * black.
 */
package com.lanlador.framework.pay.devapi.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public final class DeviceAdapter extends ArrayAdapter {
    public DeviceAdapter (Context context, List devices) {
        super(context, android.R.layout.simple_list_item_1, devices);
    }


    /**
     * The first call for a row lets ArrayAdapter inflate simple_list_item_1 and caches its text1
     * view in a ViewHolder tag; recycled rows read the tag back. Each item must be a
     * BluetoothDevice or the cast fails.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            //我们为每一行数据生成视图的时候，首先检查convertView是否为空，
            // 如果为空，我们就新创建一个viewHolder，
            convertView = super.getView(position, convertView, parent);
            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) convertView.findViewById(android.R.id.text1);
            //然后将viewHolder作为一个tag标记设置到convertView中
            convertView.setTag(viewHolder);
        } else {
            //convertView中取出这个tag标记，达到复用的效果。也就不用拿着资源id去重新findViewById
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BluetoothDevice bd = (BluetoothDevice) getItem(position);
        viewHolder.text.setTextColor(Color.BLACK);
        viewHolder.text.setText(bd.getName());
        return convertView;
    }

}
