/*
 * Shows a dialog that lists the phone's bonded Bluetooth devices and the devices found by
 * discovery. When the user picks an entry, it opens an RFCOMM socket to that device and hands the
 * socket's streams to MposApi. It reports progress to the supplied Handler with message codes 1, 2
 * and 3, then cancels itself. Discovery results arrive from outside through showFoundDevices. The
 * found-device list doubles as the lock for both lists. Every other method depends on onCreate
 * having built the lists, adapters and views first.
 */
package com.lanlador.framework.pay.devapi.bluetooth;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pos.sdk.api.MposApi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class DevicePickerDialog extends Dialog implements
        android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener {

    /**
     * Fixed RFCOMM service UUID. Both branches of onItemClick use it whether they create the
     * secure or the insecure socket.
     */
    private static final UUID serialPortUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Set to this in onCreate and used by onItemClick to cancel the dialog after every pick,
     * whether or not the connection worked.
     */
    private DevicePickerDialog dialog;

    private Activity activity;

    private MposApi cardReader;

    private Handler handler;

    private DeviceAdapter pairedAdapter = null;

    private List pairedDevices = null;

    private ListView pairedList = null;

    private TextView pairedStatusText = null;

    private TextView noPairedText = null;

    private DeviceAdapter foundAdapter = null;

    private List foundDevices = null;

    private ListView foundList = null;

    /**
     * Public so code outside the dialog can read or set the status line.
     */
    public TextView statusText = null;

    private TextView noFoundText = null;

    private Button searchButton = null;

    private Button closeButton = null;

    private int screenHeight = 0;

    /**
     * Public flag that callers outside the dialog read. onItemClick sets it after a connect
     * attempt, and onClick sets it to true when the close button is pressed.
     */
    public boolean connected = false;

    private String logTag = "XgdPosScanDialog";

    public DevicePickerDialog(Activity activity, MposApi cardReader, Handler mainHandler) {

        super(activity);
        this.activity = activity;

        this.cardReader = cardReader;
        this.handler = mainHandler;
    }

    /**
     * Rebuilds the paired list from the adapter's bonded set. Any bonded device is removed from
     * the found list, so one device never shows in both lists. Works only after onCreate has
     * created both lists and adapters.
     */
    private void refreshPairedDevices() {

        pairedDevices.clear();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        if (devices.size() > 0) {
            this.noPairedText.setVisibility(8);
            for (BluetoothDevice device : devices) {
                // Locks on foundDevices because showFoundDevices reads and changes both lists
                // under the same lock.
                synchronized (this.foundDevices) {
                    if (!this.pairedDevices.contains(device)) {
                        this.pairedDevices.add(device);
                        this.foundDevices.remove(device);
                    }
                }
            }
            // The found list may have lost entries here, so its adapter is told to redraw as well.
            this.foundAdapter.notifyDataSetChanged();
        } else {
            // Visibility 0 is View.VISIBLE and 8 is View.GONE. The "no paired devices" text shows
            // only when the bonded set is empty.
            this.noPairedText.setVisibility(0);
        }
        this.pairedAdapter.notifyDataSetChanged();
    }

    /**
     * Caps a ListView's height so a long list cannot push the rest of the layout off screen. Each
     * row is measured with an unspecified spec and the heights are summed. For example, 10 rows of
     * 120 px give 1200; on a 1280 px screen the cap is 960, so the height becomes 960. When the
     * total is at or below the cap, the layout params are left as they were, which is wrap-content
     * from onCreate.
     */
    private static void setListHeight(ListView listView, int maxHeight) {

        int totalHeight = 0;
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // measure(0, 0) is an UNSPECIFIED spec in both directions, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (totalHeight > maxHeight) params.height = maxHeight;
        listView.setLayoutParams(params);
    }

    /**
     * Merges one discovery batch into the found list. A device is skipped if it is already found
     * or already paired, so repeated batches add no duplicates. Afterwards the search button is
     * shown again and the "not found" text is set to match whether anything was found.
     */
    public final void showFoundDevices(List devices) {
        this.statusText.setText("搜索完毕");
        synchronized (this.foundDevices) {
            if (devices.size() != 0) {
                Iterator i = devices.iterator();
                while (i.hasNext()) {
                    BluetoothDevice device = (BluetoothDevice) i.next();
                    // Checks the paired list too, so bonded devices stay only in the upper list.
                    if (!this.foundDevices.contains(device)
                            && !this.pairedDevices.contains(device)) {
                        this.foundDevices.add(device);
                    }
                }
            }
            this.foundAdapter.notifyDataSetChanged();
        }
        // Brings back the search button that onClick hid when the search started.
        this.searchButton.setVisibility(0);
        if (this.foundDevices == null || this.foundDevices.size() == 0) {
            this.noFoundText.setVisibility(0);
        } else {
            this.noFoundText.setVisibility(8);
        }
    }

    /**
     * The search button clears the old results, cancels any discovery already running and then
     * starts a new one. It hides itself until showFoundDevices reports the end of the search. The
     * close button sets connected to true and forwards a back-key press, with slide animations, to
     * the owning activity.
     */
    @Override
    public final void onClick(View view) {
        if (view == this.searchButton) {
            synchronized (this.foundDevices) {
                this.foundDevices.clear();
                this.foundAdapter.notifyDataSetChanged();
            }
            // Cancels before startDiscovery, so an earlier scan in progress is not left running
            // beside the new one.
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            this.foundAdapter.notifyDataSetChanged();
            this.statusText.setText("搜索中...");
            this.foundList.setVisibility(0);
            // The "not found" text stays visible while searching. showFoundDevices hides it once
            // at least one device has been added.
            this.noFoundText.setVisibility(0);
            this.searchButton.setVisibility(8);
            BluetoothAdapter.getDefaultAdapter().startDiscovery();
            return;
        } else if (view == this.closeButton) {
            // Sets the flag to true whatever the socket state, before handing the back key to the
            // activity.
            this.connected = true;
            this.activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            this.activity.overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        }
    }

    /**
     * Builds the whole UI in code: a white vertical layout containing the paired header and list,
     * the "no paired" text, the status line, the found list, the "not found" text, and then the
     * search and close buttons. The device lists must exist before the adapters that wrap them,
     * and the adapters must exist before refreshPairedDevices runs.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        dialog = this;

        // Screen height in pixels, used only to cap the paired list at three quarters of the
        // screen.
        this.screenHeight = this.activity.getWindowManager().getDefaultDisplay().getHeight();

        this.foundDevices = new ArrayList();

        this.pairedDevices = new ArrayList();

        // Window features have to be requested before setContentView, so this call stays ahead of
        // it.
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        this.setTitle("蓝牙设备");
        LinearLayout layout = new LinearLayout(this.activity);
        // -1 is the ARGB int for opaque white.
        layout.setBackgroundColor(-1);
        layout.setOrientation(LinearLayout.VERTICAL);
        this.setContentView(layout);

        this.pairedStatusText = new TextView(this.activity);
        this.pairedStatusText.setBackgroundColor(-1);
        this.pairedStatusText.setPadding(10, 0, 0, 0);
        this.pairedStatusText.setText("已配对");
        this.pairedStatusText.setTextColor(Color.BLACK);
        this.statusText = new TextView(this.activity);
        this.statusText.setBackgroundColor(-1);
        this.statusText.setPadding(10, 0, 0, 0);
        this.statusText.setText("");
        this.statusText.setTextColor(Color.BLACK);
        this.searchButton = new Button(this.activity);
        this.searchButton.setText("搜索蓝牙设备");
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each button spans the full width.
        this.searchButton.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        this.searchButton.setOnClickListener(this);
        this.closeButton = new Button(this.activity);
        this.closeButton.setText("关闭");
        this.closeButton.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        this.closeButton.setOnClickListener(this);
        this.pairedAdapter = new DeviceAdapter(this.activity, this.pairedDevices);
        this.foundAdapter = new DeviceAdapter(this.activity, this.foundDevices);

        this.pairedList = new ListView(this.activity);
        this.pairedList.setScrollbarFadingEnabled(false);
        this.pairedList.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        this.pairedList.setAdapter(this.pairedAdapter);
        this.pairedList.setOnItemClickListener(this);
        this.pairedList.setBackgroundColor(-1);
        this.pairedList.setCacheColorHint(-1);
        this.foundList = new ListView(this.activity);
        this.foundList.setScrollbarFadingEnabled(false);
        this.foundList.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        this.foundList.setAdapter(this.foundAdapter);
        this.foundList.setOnItemClickListener(this);
        this.foundList.setBackgroundColor(-1);
        this.foundList.setCacheColorHint(-1);
        layout.addView(this.pairedStatusText);
        layout.addView(this.pairedList);
        this.noPairedText = new TextView(this.activity);
        this.noPairedText.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        this.noPairedText.setText("未配对设备");
        this.noPairedText.setGravity(Gravity.CENTER);
        this.noPairedText.setVisibility(8);
        layout.addView(this.noPairedText);
        layout.addView(this.statusText);
        layout.addView(this.foundList);
        this.noFoundText = new TextView(this.activity);
        this.noFoundText.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        this.noFoundText.setText("未找到设备");
        this.noFoundText.setGravity(Gravity.CENTER);
        this.noFoundText.setVisibility(8);
        layout.addView(this.noFoundText);
        layout.addView(this.searchButton);
        layout.addView(this.closeButton);
        // Fills the paired list before measuring it, so setListHeight sees the real rows. Only the
        // paired list is capped; the found list keeps wrap-content.
        this.refreshPairedDevices();
        setListHeight(this.pairedList, (int) (0.75 * this.screenHeight));
    }

    /**
     * Connects to the device picked from either list; the two branches differ only in which list
     * supplies the device. First message 1 with the "connecting" text goes to the handler and
     * discovery is stopped. After a socket connects, its streams go to MposApi.pipeStreams,
     * connected becomes true and message 2 is sent. Any failure unregisters MposApi, clears
     * connected and sends message 3 carrying the same text. connect() blocks this click handler
     * until the connection succeeds or fails.
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (parent == this.pairedList) {
            BluetoothDevice device = (BluetoothDevice) this.pairedDevices.get(position);
            String message = device.getName() + "连接中,请稍候...";
            this.handler.sendMessage(this.handler.obtainMessage(1, message));
            this.statusText.setText(message);
            // Discovery is cancelled before connecting because an ongoing scan slows or disturbs
            // RFCOMM connections.
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            // A device with a null or empty address gets no connection attempt, but the dialog is
            // still cancelled at the end.
            if (device.getAddress() != null && device.getAddress().length() > 0) {
                BluetoothSocket socket = null;
                try {

                    // From API level 10 the insecure RFCOMM socket is used, which does not require
                    // an authenticated, encrypted link. Older levels only have the secure variant.
                    if (Build.VERSION.SDK_INT >= 10) {
                        socket = device
                                .createInsecureRfcommSocketToServiceRecord(serialPortUuid);
                    } else {
                        socket = device.createRfcommSocketToServiceRecord(serialPortUuid);
                    }
                    try {
                        socket.connect();

                        // Streams are passed on only after connect() returns, so MposApi never
                        // gets an unconnected socket.
                        MposApi.pipeStreams(socket.getInputStream(), socket.getOutputStream());
                        this.connected = true;
                        this.handler.obtainMessage(2).sendToTarget();
                    } catch (Exception e) {

                        // Closes the socket whose connect or stream hand-off failed before
                        // reporting the failure. If close itself throws, the outer catch runs
                        // instead.
                        socket.close();

                        MposApi.unregister();
                        this.connected = false;
                        this.handler.sendMessage(this.handler.obtainMessage(3, message));
                        e.printStackTrace();
                    }
                } catch (Exception e) {

                    // Outer catch covers failure to create the socket and a failing close from the
                    // inner catch; both end in the same unregister and message 3.
                    MposApi.unregister();

                    this.handler.sendMessage(this.handler.obtainMessage(3, message));
                    this.connected = false;
                    e.printStackTrace();
                }
            }
        } else if (parent == this.foundList) {
            BluetoothDevice device = (BluetoothDevice) this.foundDevices.get(position);
            String message = device.getName() + "连接中,请稍候...";
            this.handler.sendMessage(this.handler.obtainMessage(1, message));
            this.statusText.setText(message);
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            if (device.getAddress() != null && device.getAddress().length() > 0) {
                BluetoothSocket socket = null;
                try {

                    if (Build.VERSION.SDK_INT >= 10) {
                        socket = device
                                .createInsecureRfcommSocketToServiceRecord(serialPortUuid);
                    } else {
                        socket = device.createRfcommSocketToServiceRecord(serialPortUuid);
                    }
                    try {
                        socket.connect();

                        MposApi.pipeStreams(socket.getInputStream(), socket.getOutputStream());
                        this.connected = true;
                        this.handler.obtainMessage(2).sendToTarget();
                    } catch (Exception e) {

                        socket.close();

                        MposApi.unregister();
                        this.handler.sendMessage(this.handler.obtainMessage(3, message));
                        this.connected = false;
                        e.printStackTrace();
                    }
                } catch (Exception e) {

                    MposApi.unregister();

                    this.handler.sendMessage(this.handler.obtainMessage(3, message));
                    this.connected = false;
                    e.printStackTrace();
                }
            }
        }
        // Runs on every path, including an empty address and a failed connection, so a pick always
        // dismisses the dialog.
        dialog.cancel();
    }
}
