/*
 * Coordinates scanning, device choice and connection for one Bluetooth session, sharing its state
 * through static fields. The constructor registers a BlueToothReceiver that posts events to the
 * given handler. Each found device reaches showDeviceChooser, which in mode 1 builds a
 * single-choice dialog over the static deviceItems list and merges new devices into it by address.
 * The dialog's listeners record selectedDevice, rescan, or start a connect thread. connect and
 * disconnect report to the handler with codes 2, 3, 6 and 7, while the connected flag is written
 * by the receiver and read by the waiting code.
 */
package com.cylalix.bluetooth.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.widget.ArrayAdapter;

import com.cylalix.bluetooth.BluetoothFacade;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public final class BluetoothPairing {
    public static boolean connected = false;
    public static ProgressDialog progressDialog;
    public static ArrayAdapter deviceAdapter = null;
    BluetoothDevice selectedDevice;
    Handler handler;
    private Context context;
    private BroadcastReceiver receiver;
    private int mode = 0;
    public static Dialog dialog;
    public static ArrayList deviceItems;

    /**
     * Each construction registers a new receiver, replaces deviceItems with an empty list and
     * resets connected to false.
     */
    public BluetoothPairing(Context context, Handler handler, int mode) {
        this.context = context;
        this.handler = handler;
        this.mode = mode;
        this.receiver = new BlueToothReceiver(handler);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.device.action.FOUND");
        filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        filter.addAction("android.bluetooth.adapter.action.SCAN_MODE_CHANGED");
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        context.registerReceiver(this.receiver, filter);
        deviceItems = new ArrayList();
        connected = false;
    }

    /**
     * 通过反射设置对话框的mShowing标志后关闭对话框
     */
    static void closeDialog(Dialog dialog, boolean showing) {
        // ConnectThread and RescanClickListener pass false, and ConnectWaitThread passes true once
        // linked. If the dialog is null or the field cannot be found or set, the exception is
        // swallowed and dismiss() is not reached.
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, showing);
            dialog.dismiss();
        } catch (Exception ex) {
        }
    }

    /**
     * Merges a scan map into deviceItems by address. A new address is appended, a known one only
     * gets its device replaced, and devices with a null name are skipped. For example, with A and
     * B listed and a map holding B and C, the list becomes A, B, C, with B's device refreshed.
     */
    private void updateDevices(Map deviceMap) {
        Set remoteDevices = deviceMap.keySet();

        String[] keys = (String[]) remoteDevices.toArray(new String[0]);

        for (int idx = 0; idx < keys.length; ++idx) {
            String key = keys[idx];
            String name = ((BluetoothDevice) deviceMap.get(key)).getName();
            String address = ((BluetoothDevice) deviceMap.get(key)).getAddress();
            BluetoothDevice device = (BluetoothDevice) deviceMap.get(key);

            //保存刚搜索到的设备信息到BluetoothDeviceItem的实例中。
            BluetoothDeviceItem deviceItem = new BluetoothDeviceItem(
                    name, address, device);
            if (name != null && address != null && device != null) {
                // 检查是否已经存在(根据地址判断)
                ArrayList items = BluetoothPairing.deviceItems;
                int existedIdx = -1;

                for (int i = 0, count = items.size(); i < count; ++i) {
                    String itemAddress = ((BluetoothDeviceItem) items.get(i))
                            .getAddress();

                    if (itemAddress.equals(address)) {
                        existedIdx = i;
                        break;
                    }
                }

                if (existedIdx < 0) {
                    BluetoothPairing.deviceItems.add(deviceItem);
                } else {
                    ((BluetoothDeviceItem) BluetoothPairing.deviceItems.get(existedIdx))
                            .setDevice(device);
                }
            }
        }

        // Only mode 1 has an adapter-backed dialog to refresh.
        if (this.mode == 1 && deviceAdapter != null) {

            deviceAdapter.notifyDataSetChanged();
        }
    }


    public static boolean stopScan() {
        return BluetoothAdapterHelper.cancelDiscovery();
    }

    public static void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The dialog is built only in mode 1 and only while the static dialog is null; calls made
     * while it is set just merge devices. The adapter wraps deviceItems itself, so updateDevices'
     * changes show after notifyDataSetChanged. The positive button rescans and the negative button
     * connects.
     */
    public final void showDeviceChooser(Context chooserContext, Map deviceMap) {
        if (this.mode == 1 && dialog == null) {

            deviceAdapter = new ArrayAdapter(chooserContext, android.R.layout.select_dialog_singlechoice, deviceItems);

            ArrayAdapter bluetoothDAdapter = deviceAdapter;

            dialog = (new AlertDialog.Builder(chooserContext)).setTitle("请选择蓝牙设备")
                    .setSingleChoiceItems(bluetoothDAdapter, -1, new DeviceSelectListener(this))
                    .setPositiveButton("重新扫描", new RescanClickListener(this))
                    .setNegativeButton("确定连接", new ConnectClickListener(this)).create();
            dialog.show();

        }
        this.updateDevices(deviceMap);

    }

    /**
     * Stores the dialog in the static field that dismissProgress closes and clears. Style 0 is
     * ProgressDialog.STYLE_SPINNER, and setCancelable(false) keeps the user from dismissing it.
     */
    public final void showProgress(String message) {
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setTitle("提示");
        progressDialog.setIcon(android.R.drawable.ic_dialog_alert);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Code 6 is posted only in mode 1, while the result code, 2 or 3, is posted in every mode.
     * ConnectThread calls this on its own thread.
     */
    public final boolean connect(BluetoothDevice device) {
        if (this.mode == 1) {
            // 6: 正在连接
            this.handler.obtainMessage(6).sendToTarget();
        }

        boolean result = BluetoothFacade.connect(device);
        if (result) {
            // 2: 连接成功
            this.handler.obtainMessage(2).sendToTarget();
        } else {
            // 3: 连接失败
            this.handler.obtainMessage(3).sendToTarget();
        }

        return result;
    }

    /**
     * Code 7 is posted only in mode 1. The receiver's ACL disconnect broadcast is what later
     * clears connected and posts code 4.
     */
    public final void disconnect() {
        if (this.mode == 1) {
            // 7: 正在断开
            this.handler.obtainMessage(7).sendToTarget();
        }

        BluetoothFacade.close();
    }
}
