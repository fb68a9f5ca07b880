/*
 * Manages a single AlertDialog for choosing a reader from the list that BluetoothPairing's scan
 * fills. Tapping an item stops discovery and remembers the device; the rescan, confirm and
 * back-key listeners receive this chooser. setDialogClosable lets a click keep the dialog open,
 * and closeDialog resets the state so the next startDeviceChooser builds a new dialog.
 */
package com.lanlador.framework.pay.devapi.tianyu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.ArrayAdapter;

import com.cylalix.bluetooth.util.BluetoothDeviceItem;
import com.cylalix.bluetooth.util.BluetoothPairing;

import java.lang.reflect.Field;

/**
 * Chooser over the readers found by the scan (BluetoothPairing.deviceItems). Confirming posts the
 * chosen device under successCode, or errorCode with a text when none is chosen.
 */
final class BluetoothDeviceDialog {
    /**
     * successCode and errorCode are the message codes the handler receives.
     */
    final int successCode = 99;
    final int errorCode = 95;
    final Handler handler;
    final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    Dialog dialog;
    ArrayAdapter deviceAdapter;
    /**
     * Null until an item is tapped, and cleared again by closeDialog.
     */
    BluetoothDevice selectedDevice;

    BluetoothDeviceDialog(Handler handler) {
        this.handler = handler;
    }

    /**
     * Shows the chooser, or refreshes its list when it is already open.
     */
    final void startDeviceChooser(Activity activity) {
        // The adapter wraps the shared deviceItems list, so items a scan has added since appear
        // after notifyDataSetChanged.
        if (this.dialog != null) {
            this.deviceAdapter.notifyDataSetChanged();
            return;
        }
        this.deviceAdapter = new ArrayAdapter(activity, android.R.layout.select_dialog_singlechoice,
                BluetoothPairing.deviceItems);
        this.dialog = new AlertDialog.Builder(activity).setTitle("请选择蓝牙设备")
                .setSingleChoiceItems(this.deviceAdapter, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        bluetoothAdapter.cancelDiscovery();
                        // which indexes deviceItems directly, the same list the adapter displays.
                        selectedDevice = ((BluetoothDeviceItem) BluetoothPairing.deviceItems.get(which)).getDevice();
                    }
                })
                .setPositiveButton("重新扫描", new RescanClickListener(this))
                .setNegativeButton("确定连接", new ConfirmClickListener(this))
                .setOnKeyListener(new BackKeyListener(this)).create();
        this.dialog.show();
    }

    /**
     * A button click dismisses an AlertDialog only while its mShowing flag is set, so clearing the
     * flag keeps the chooser open after the click.
     */
    static void setDialogClosable(Dialog dialog, boolean closable) {
        // Any failure to reach the field is swallowed, and the dialog then dismisses on clicks as
        // usual.
        try {
            Field field = Dialog.class.getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, closable);
        } catch (Exception ex) {
        }
    }

    static void closeDialog(BluetoothDeviceDialog chooser) {
        if (chooser.dialog != null) {
            chooser.dialog.dismiss();
            // With the dialog cleared, the next startDeviceChooser builds a new dialog instead of
            // only refreshing one.
            chooser.dialog = null;
        }
        chooser.selectedDevice = null;
    }
}
