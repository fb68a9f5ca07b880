/*
 * Presents the Bluetooth readers found by a WisePad scan in a dialog built in code and connects
 * the one the user picks. Each time the dialog is shown it starts a scan. Results come back
 * through updateDeviceList, which may be called off the UI thread, and a successful connection is
 * reported through onDeviceConnected. Scanning is stopped before connecting or closing. The
 * handler receives message 1 with the "connecting" text, then 2 or 3 as the outcome.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bbpos.wisepad.WisePadController;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the readers the WisePad controller finds over Bluetooth; picking one connects it. The
 * outcome goes to the handler: message 2 (connected, obj = name) or 3 (failed, obj = name). The
 * close button sets cancelled, so the cancel listeners do not search again.
 */
public final class ProgressDialogHelper extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final Activity activity;
    private final WisePadController controller;
    private final Handler handler;
    /**
     * The adapter's backing list; it is only cleared and refilled, never replaced, so the adapter
     * always sees the current devices.
     */
    private final List devices = new ArrayList();
    private BluetoothDeviceAdapter adapter;
    private Button searchButton;
    private Button closeButton;
    private BluetoothDevice selected;
    public TextView messageView;
    /**
     * Public so that the dialog's owner can read it after the dialog closes.
     */
    public boolean cancelled;

    public ProgressDialogHelper(Activity activity, WisePadController controller, Handler handler) {
        super(activity);
        this.activity = activity;
        this.controller = controller;
        this.handler = handler;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle("蓝牙设备");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
        messageView = new TextView(activity);
        messageView.setBackgroundColor(Color.rgb(210, 210, 210));
        messageView.setTextColor(Color.BLACK);
        messageView.setPadding(10, 0, 0, 0);
        ListView list = new ListView(activity);
        adapter = new BluetoothDeviceAdapter(activity, devices);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        searchButton = new Button(activity);
        searchButton.setText("搜索蓝牙设备");
        searchButton.setOnClickListener(this);
        closeButton = new Button(activity);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(this);
        layout.addView(messageView, new ViewGroup.LayoutParams(-1, -2));
        layout.addView(list, new ViewGroup.LayoutParams(-1, -2));
        layout.addView(searchButton, new ViewGroup.LayoutParams(-1, -2));
        layout.addView(closeButton, new ViewGroup.LayoutParams(-1, -2));
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // Runs every time the dialog is shown, so reopening it clears the old list and scans
        // again.
        search();
    }

    private void search() {
        // The old results are cleared before the scan, so stale devices never appear while the new
        // scan runs.
        devices.clear();
        adapter.notifyDataSetChanged();
        messageView.setText("搜索中...");
        controller.startScanBTv2();
    }

    /** The devices found so far; null when the search ended with none. */
    public final void updateDeviceList(final List list) {
        // The list and the views are changed only on the UI thread, whatever thread delivers the
        // scan results.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                devices.clear();
                if (list != null) {
                    devices.addAll(list);
                }
                // Before onCreate there is no adapter, but the devices are still kept and shown
                // once the list is built.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    messageView.setText(devices.isEmpty() ? "没有找到设备" : "搜索完毕");
                }
            }
        });
    }

    public final void onDeviceConnected(BluetoothDevice device) {
        // Set before dismiss, so any listener that runs on dismissal sees the connection as a
        // deliberate close.
        cancelled = true;
        handler.sendMessage(handler.obtainMessage(2, device.getName()));
        dismiss();
    }

    @Override
    public final void onClick(View view) {
        if (view == searchButton) {
            search();
        } else if (view == closeButton) {
            // The scan is stopped before cancel(), and cancelled is set first so the cancel
            // handling does not start a new search.
            controller.stopScanBTv2();
            cancelled = true;
            cancel();
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        controller.stopScanBTv2();
        // The position indexes devices, which is the same list the adapter shows.
        selected = (BluetoothDevice) devices.get(position);
        String message = selected.getName() + "连接中,请稍候...";
        messageView.setText(message);
        handler.sendMessage(handler.obtainMessage(1, message));
        // A false return is reported as failure 3 at once; a true one leaves the dialog open until
        // onDeviceConnected.
        if (!controller.startBTv2(selected)) {
            handler.sendMessage(handler.obtainMessage(3, selected.getName()));
        }
    }
}
