/*
 * Shows a device picker built in code: a bonded-device list refreshed every 1.5 s by
 * BondCheckRunnable and BondStatusUpdater, and a discovered-device list filled by
 * DiscoveryReceiver after the search button starts a scan. Tapping a bonded entry connects through
 * the shared BluetoothConnection and closes the screen, while tapping a discovered entry opens
 * system Bluetooth settings. The helper classes read and write this activity's package-private
 * lists, adapters, views and stopped flag directly. The result code tells the caller how the
 * screen closed: 1 closed by the user, 2 a bonded device was chosen, 3 no adapter or enabling was
 * refused, 4 a placeholder entry was tapped.
 */
package com.lanlador.framework.pay.devapi.btutil;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 蓝牙设备界面
 */
public class BluetoothDeviceActivity extends Activity {

	private boolean noAdapter = false;
	BluetoothAdapter bluetoothAdapter = null;
	BluetoothConnection connection = null;
	private DiscoveryReceiver receiver = null;
	private int screenHeight = 0;

	ArrayAdapter bondedAdapter = null;
	/**
	 * Both lists hold strings made of the device name, a newline and the address;
	 * DeviceItemClickListener splits on that newline and treats an entry without one as a
	 * placeholder.
	 */
	ArrayList bondedList = null;
	private ListView bondedListView = null;
	private TextView pairedLabel = null;

	ArrayAdapter discoveredAdapter = null;
	/**
	 * discoveredList doubles as the lock that BondStatusUpdater, DiscoveryReceiver and
	 * StartSearchListener hold while changing it.
	 */
	ArrayList discoveredList = null;
	ListView discoveredListView = null;
	TextView statusText = null;
	Button searchButton = null;
	private Button closeButton = null;

	String deviceName;
	/**
	 * Ends the BondCheckRunnable loop when true. onDestroy sets it, and BondStatusUpdater sets it
	 * when Bluetooth is off; each new BondCheckRunnable resets it to false when it starts.
	 */
	boolean stopped = false;

	private AdapterView.OnItemClickListener bondedItemListener = new DeviceItemClickListener(this);

	/**
	 * Bonded entries connect, but discovered entries go to system settings instead of connecting.
	 */
	private AdapterView.OnItemClickListener discoveredItemListener = new SettingsItemClickListener(this);


	/**
	 * 设置列表高度（内容超过指定高度时限制为该高度）
	 * @param listView
	 * @param height
	 */
	private static void setListViewHeight(ListView listView, int height) {
		// Sums each row's natural height, measured with unspecified size specs, and sets the list
		// height to the cap only when that sum is larger; otherwise the existing wrap-content
		// params are kept. For example, with a 1000 px screen the cap is 400, so twelve 50 px rows
		// (600) are limited to 400 and scroll.
		ListAdapter adapter = listView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (totalHeight > height) params.height = height;

		listView.setLayoutParams(params);
	}


	/**
	 * 处理开启蓝牙请求的结果
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Only request code 1, the enable request from BluetoothLauncher, is handled, and code 2
		// from the settings screen is ignored. On success a new polling thread starts, because the
		// previous one stopped itself when it found Bluetooth off.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				new Thread(new BondCheckRunnable(this)).start();
			} else if (resultCode == RESULT_CANCELED) {
				setResult(3);
				finish();
			}
		}
	}

	/**
	 * 界面创建
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		this.receiver = new DiscoveryReceiver(this);
		this.discoveredList = new ArrayList();
		this.bondedList = new ArrayList();

		this.connection = BluetoothConnection.getInstance();

		// Feature 5 is the indeterminate progress indicator that StartSearchListener and
		// DiscoveryReceiver toggle while scanning. It must be requested before setContentView, as
		// the platform requires.
		requestWindowFeature(5);
		setTitle("蓝牙设备");

		LinearLayout layout = new LinearLayout(this);
		super.setContentView(layout);
		layout.setOrientation(1);

		this.pairedLabel = new TextView(this);
		this.pairedLabel.setBackgroundColor(Color.rgb(210, 210, 210));
		this.pairedLabel.setPadding(10, 0, 0, 0);
		this.pairedLabel.setText("已配对");
		this.pairedLabel.setTextColor(Color.rgb(0, 0, 0));

		this.statusText = new TextView(this);
		this.statusText.setBackgroundColor(Color.rgb(210, 210, 210));
		this.statusText.setPadding(10, 0, 0, 0);
		this.statusText.setText("搜索中...");
		this.statusText.setTextColor(Color.rgb(0, 0, 0));

		this.searchButton = new Button(this);
		this.searchButton.setText("搜索蓝牙设备");
		this.searchButton.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

		this.closeButton = new Button(this);
		this.closeButton.setText("关闭");
		this.closeButton.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

		this.bondedAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, this.bondedList);
		this.discoveredAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, this.discoveredList);

		this.bondedListView = new ListView(this);
		this.bondedListView.setScrollbarFadingEnabled(false);
		this.bondedListView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		this.bondedListView.setAdapter(this.bondedAdapter);
		this.bondedListView.setOnItemClickListener(this.bondedItemListener);

		this.discoveredListView = new ListView(this);
		this.discoveredListView.setScrollbarFadingEnabled(false);
		this.discoveredListView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		this.discoveredListView.setAdapter(this.discoveredAdapter);
		this.discoveredListView.setOnItemClickListener(this.discoveredItemListener);

		layout.addView(this.pairedLabel);
		layout.addView(this.bondedListView);
		layout.addView(this.statusText);
		layout.addView(this.discoveredListView);
		layout.addView(this.searchButton);
		layout.addView(this.closeButton);

		// Discovery status and results stay hidden (GONE) until the search button is pressed.
		this.statusText.setVisibility(8);
		this.discoveredListView.setVisibility(8);

		this.searchButton.setOnClickListener(new StartSearchListener(this));
		this.closeButton.setOnClickListener(new CloseClickListener(this));

		// Each list is capped at 40% of the screen height.
		setListViewHeight(this.bondedListView, (int) (this.screenHeight * 0.4));
		setListViewHeight(this.discoveredListView, (int) (this.screenHeight * 0.4));

		// The receiver is registered before the adapter check so that onDestroy, which still runs
		// after finish(), always has a registered receiver to remove.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.bluetooth.device.action.FOUND");
		filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
		filter.addAction("android.bluetooth.adapter.action.SCAN_MODE_CHANGED");
		filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
		filter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
		filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
		registerReceiver(this.receiver, filter);

		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Without an adapter, the shared connection is flagged disabled and the screen closes with
		// result 3 before any polling starts.
		if (this.bluetoothAdapter == null) {
			Log.w("BluetoochDeviceActivity", "不存在蓝牙适配器");
			this.noAdapter = true;
			this.connection.setDisabled(this.noAdapter);
			setResult(3);
			finish();
			return;
		}

		// Starts polling the bonded devices; the thread runs until stopped is set.
		new Thread(new BondCheckRunnable(this)).start();
	}

	/**
	 * 销毁
	 */
	protected void onDestroy() {
		// Setting stopped ends the polling loop at its next check, which comes at most about 1.5 s
		// later.
		this.stopped = true;
		unregisterReceiver(this.receiver);
		super.onDestroy();
	}

	/**
	 * 按键处理，返回键关闭界面
	 * @param keyCode
	 * @param event
	 * @return boolean
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean xxxx;
		// Key code 4 is the back key, and it closes the screen with result 1, the same as the
		// close button.
		if (keyCode == 4) {
			setResult(1);
			finish();
			xxxx = true;
		} else {
			xxxx = super.onKeyDown(keyCode, event);
		}
		return xxxx;
	}

}
