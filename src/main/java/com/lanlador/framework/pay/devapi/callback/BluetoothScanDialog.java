/*
 * Shows a dialog that lists bonded Bluetooth devices and devices found by discovery, and connects
 * to whichever one the user taps. onCreate builds the views, fills the paired list and registers a
 * receiver that reports each found device and the end of the scan through onDeviceFound; dismiss
 * unregisters that receiver. A tap cancels discovery and starts a connector thread, which calls
 * the driver and then onDeviceConnected, or posts a failure message to the handler. Both lists are
 * changed only while holding the foundDevices lock, and a device is kept in at most one of them.
 * The handler gets message 1 with the connecting text, 2 with the device name on success, and 3
 * with the address on failure.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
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

import com.newland.mtype.event.DeviceEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class BluetoothScanDialog extends Dialog implements
	View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set to this in onCreate, so onDeviceConnected must not run before the dialog has been
     * created.
     */
    private BluetoothScanDialog dialog;
    /**
     * Guards unregisterReceiver in dismiss; it becomes true only after registerReceiver in
     * onCreate has returned.
     */
    private boolean receiverRegistered = false; // 是否已经注册接收广播

    private DeviceListAdapter pairedAdapter = null; // 已配对设备列表适配器
    /**
     * Raw list of BluetoothDevice behind pairedAdapter; it is created in onCreate, so every method
     * that touches it needs onCreate to have run first.
     */
    private List pairedDevices = null;
    private ListView pairedListView = null; // 已配对设备列表
    private TextView pairedLabel = null; // "已配对"标签
    private TextView noPairedText = null; // "未配对设备"标签

    private DeviceListAdapter foundAdapter = null; // 搜索到的设备适配器
    /**
     * Backing list for foundAdapter and also the lock for both lists, because broadcasts, the scan
     * button and loadPairedDevices all change it.
     */
    private List foundDevices = null;
    private ListView foundListView = null; // 搜索到的设备列表
    public TextView statusText = null; // 搜索状态标签
    private TextView noFoundText = null; // "未找到设备"标签
    private Button scanButton = null; // 搜索按钮
    private Button cancelButton = null; // 关闭按钮

    private int screenHeight = 0;
    /**
     * Becomes true after a successful connection or when the close button is pressed; nothing in
     * this class resets it.
     */
    public boolean connected = false; // 是否已连接设备或关闭对话框

    Activity activity;
    DeviceDriver driver;
    Handler handler;

    public BluetoothScanDialog(Activity activity,
	    DeviceDriver driver,
	    Handler handler) {
	super(activity);
	this.activity = activity;
	this.driver = driver;
	this.handler = handler;
    }

    /**
     * Rebuilds the paired list from the adapter's bonded set and removes each bonded device from
     * the found list, so a device never appears in both lists; the empty label shows only when
     * nothing is bonded.
     */
    private void loadPairedDevices() {
	pairedDevices.clear();
	BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
	final Set<BluetoothDevice> devices = btAdapter.getBondedDevices();
	if (devices.size() > 0) {
	    noPairedText.setVisibility(View.GONE);
	    for (BluetoothDevice device : devices) {
		// Takes the same lock as onDeviceFound and onClick, because the found list is changed here
		// as well.
		synchronized (foundDevices) {
		    if (!pairedDevices.contains(device)) {
			pairedDevices.add(device);
			foundDevices.remove(device); // 从搜索到的设备列表中删除已配对设备
		    }
		}
	    }
	    foundAdapter.notifyDataSetChanged();
	} else {
	    noPairedText.setVisibility(View.VISIBLE);
	}
	pairedAdapter.notifyDataSetChanged();
    }

    // 列表内容总高度超过 height 时限制列表高度
    private static void setListHeight(ListView listView, int height) {
	ListAdapter adapter = listView.getAdapter();
	int totalHeight = 0;
	// Measures every row with unspecified size specs and sums the heights. For example, a
	// 1920-pixel screen gives a limit of 768, so rows totalling 1000 pixels cap the list at 768,
	// while 500 pixels leave the current height unchanged.
	for (int i = 0, len = adapter.getCount(); i < len; i++) {
	    View listItem = adapter.getView(i, null, listView);
	    listItem.measure(0, 0);
	    totalHeight += listItem.getMeasuredHeight();
	}
	ViewGroup.LayoutParams params = listView.getLayoutParams();
	if (totalHeight > height) {
	    params.height = height;
	}
	listView.setLayoutParams(params);
    }

    /** 通知搜索到新的设备 */
    public final void onDeviceFound(BluetoothDevice device) {
	// Runs once for every found device and once with null when discovery finishes, so each call
	// sets the finished text and shows the scan button.
	statusText.setText("搜索完毕");
	synchronized (foundDevices) {
	    // Null from the finished broadcast, duplicates and bonded devices are all skipped, but the
	    // adapter is still refreshed.
	    if (device != null
		    && (!foundDevices.contains(device))
		    && (!pairedDevices.contains(device))) {
		foundDevices.add(device);
	    }
	    foundAdapter.notifyDataSetChanged();
	}
	scanButton.setVisibility(View.VISIBLE);

	if (foundDevices == null || foundDevices.size() == 0) {
	    noFoundText.setVisibility(View.VISIBLE);
	} else {
	    noFoundText.setVisibility(View.GONE);
	}
    }

    /** 连接成功后由连接线程调用 */
    public final void onDeviceConnected(BluetoothDevice device) {
	// Runs on the connector thread. It posts message 2 with the device name, marks the dialog
	// connected, then cancels it, which leads to dismiss and unregisters the receiver.
	handler.sendMessage(handler.obtainMessage(2,
		device.getName()));
	connected = true;
	dialog.cancel();
    }

    // 接收找到设备的广播接收器
    private final BroadcastReceiver receiver = new FoundDeviceReceiver(this);

    /**
     * Both connector threads pass this listener to driver.connect.
     */
    final DeviceEventListener eventListener = new ConnectionCloseListener(this);

    @Override
    public final void dismiss() {
	// An error from unregistering is printed and swallowed, so super.dismiss still runs.
	try {
	    if (receiverRegistered) {
		activity.unregisterReceiver(receiver);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	super.dismiss();
    }

    // /////////////////////////////////////////////////////////////////////////
    // Click listener
    // /////////////////////////////////////////////////////////////////////////
    @Override
    public final void onClick(View view) {

	// Empties the found list under its lock before a new discovery starts, so results from an
	// earlier scan don't mix in. The no-found label stays visible until the first onDeviceFound
	// call.
	if (view == scanButton) {
	    synchronized (foundDevices) {
		foundDevices.clear();
		foundAdapter.notifyDataSetChanged();
	    }
	    BluetoothAdapter.getDefaultAdapter().startDiscovery();
	    statusText.setText("搜索中...");
	    foundListView.setVisibility(View.VISIBLE);
	    noFoundText.setVisibility(View.VISIBLE);
	    scanButton.setVisibility(View.GONE);
	} else if (view == cancelButton) {
	    // Stops discovery, flags the dialog as connected and forwards a back key with a null event
	    // to the activity, leaving the reaction to it.
	    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
	    connected = true;
	    activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.dialog = this;

	// Screen height sets the 40 percent height cap applied to both lists below.
	screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

	foundDevices = new ArrayList();
	pairedDevices = new ArrayList();

	// Window features must be requested before setContentView, which is why this call comes first.
	requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	setTitle("蓝牙设备");

	LinearLayout container = new LinearLayout(activity);
	container.setOrientation(LinearLayout.VERTICAL);
	setContentView(container);

	pairedLabel = new TextView(activity);
	pairedLabel.setBackgroundColor(Color.rgb(210, 210, 210));
	pairedLabel.setPadding(10, 0, 0, 0);
	pairedLabel.setText("已配对");
	pairedLabel.setTextColor(Color.rgb(0, 0, 0));
	statusText = new TextView(activity);
	statusText.setBackgroundColor(Color.rgb(210, 210, 210));
	statusText.setPadding(10, 0, 0, 0);
	statusText.setText("");
	statusText.setTextColor(Color.rgb(0, 0, 0));
	scanButton = new Button(activity);
	scanButton.setText("搜索蓝牙设备");
	scanButton.setLayoutParams(new ViewGroup.LayoutParams(
		ViewGroup.LayoutParams.FILL_PARENT,
		ViewGroup.LayoutParams.WRAP_CONTENT));
	scanButton.setOnClickListener(this);
	cancelButton = new Button(activity);
	cancelButton.setText("关闭");
	cancelButton.setLayoutParams(new ViewGroup.LayoutParams(
		ViewGroup.LayoutParams.FILL_PARENT,
		ViewGroup.LayoutParams.WRAP_CONTENT));
	cancelButton.setOnClickListener(this);

	// The adapters wrap the same list objects that the other methods change, so the
	// notifyDataSetChanged after each change is what refreshes the screen.
	pairedAdapter = new DeviceListAdapter(activity, pairedDevices);
	foundAdapter = new DeviceListAdapter(activity, foundDevices);

	pairedListView = new ListView(activity);
	pairedListView.setScrollbarFadingEnabled(false);
	pairedListView.setLayoutParams(new ViewGroup.LayoutParams(
		ViewGroup.LayoutParams.FILL_PARENT,
		ViewGroup.LayoutParams.WRAP_CONTENT));
	pairedListView.setAdapter(pairedAdapter);
	pairedListView.setOnItemClickListener(this);

	foundListView = new ListView(activity);
	foundListView.setScrollbarFadingEnabled(false);
	foundListView.setLayoutParams(new ViewGroup.LayoutParams(
		ViewGroup.LayoutParams.FILL_PARENT,
		ViewGroup.LayoutParams.WRAP_CONTENT));
	foundListView.setAdapter(foundAdapter);
	foundListView.setOnItemClickListener(this);

	container.addView(pairedLabel);
	container.addView(pairedListView);

	noPairedText = new TextView(activity);
	noPairedText.setLayoutParams(new ViewGroup.LayoutParams(
		ViewGroup.LayoutParams.FILL_PARENT,
		ViewGroup.LayoutParams.WRAP_CONTENT));
	noPairedText.setText("未配对设备");
	noPairedText.setGravity(Gravity.CENTER);
	noPairedText.setVisibility(View.GONE);
	container.addView(noPairedText);

	container.addView(statusText);
	container.addView(foundListView);

	noFoundText = new TextView(activity);
	noFoundText.setLayoutParams(new ViewGroup.LayoutParams(
		ViewGroup.LayoutParams.FILL_PARENT,
		ViewGroup.LayoutParams.WRAP_CONTENT));
	noFoundText.setText("未找到设备");
	noFoundText.setGravity(Gravity.CENTER);
	noFoundText.setVisibility(View.GONE);
	container.addView(noFoundText);

	container.addView(scanButton);
	container.addView(cancelButton);

	// Runs only after every view and adapter exists, because it uses noPairedText and both
	// adapters.
	loadPairedDevices();

	// Heights are set after loading, so the paired rows get measured. The found list is still
	// empty here, so its total is 0 and it keeps WRAP_CONTENT.
	setListHeight(pairedListView, (int) (screenHeight * 0.4));
	setListHeight(foundListView, (int) (screenHeight * 0.4));

	// Register for broadcasts when a device is discovered
	IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
	// The finished action makes the receiver call onDeviceFound with null, which shows the scan
	// button again.
	filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
	activity.registerReceiver(receiver, filter);
	receiverRegistered = true;

    }

    @Override
    public final void onItemClick(AdapterView l, View v, int position, long id) {
	// Discovery is stopped before connecting because an ongoing scan slows Bluetooth connections.
	BluetoothAdapter.getDefaultAdapter().cancelDiscovery();

	// The position indexes the list behind the tapped view. The two branches differ only in that
	// list and in the connector class.
	if (l == pairedListView) {
	    BluetoothDevice device = (BluetoothDevice) pairedDevices
		    .get(position);
	    String string = device.getName() + "连接中,请稍候...";
	    handler.sendMessage(handler.obtainMessage(1,
		    string));
	    statusText.setText(string);
	    new PairedDeviceConnector(this, device).start();
	} else if (l == foundListView) {
	    BluetoothDevice device = (BluetoothDevice) foundDevices
		    .get(position);
	    String string = device.getName() + "连接中,请稍候...";
	    handler.sendMessage(handler.obtainMessage(1,
		    string));
	    statusText.setText(string);
	    new ScannedDeviceConnector(this, device).start();
	}
    }
}
