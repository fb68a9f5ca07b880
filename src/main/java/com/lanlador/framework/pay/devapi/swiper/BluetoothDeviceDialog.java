/*
 * Shows a dialog that lists bonded Bluetooth devices and devices found by a search, and starts a
 * connection when the user picks one. onCreate builds every view, list and adapter, so it must run
 * before the click and search callbacks, which use them. Search results arrive through
 * discoverOneDevice and discoverComplete, which share foundDevices with the UI code under a lock
 * on that list. Each entry is a "name\naddress" string, and picking one hands its split parts to
 * BluetoothConnectThread, which reports back through handler and the connected flag.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.itron.android.bluetooth.DeviceInfo;
import com.itron.android.bluetooth.DeviceSearchListener;

import java.util.ArrayList;
import java.util.Set;

public final class BluetoothDeviceDialog extends Dialog implements android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener, DeviceSearchListener
{
	private BleDeviceManager helper;
	private Activity activity;
	private ArrayAdapter pairedAdapter;
	/**
	 * Backing list of pairedAdapter, filled with "name\naddress" strings for bonded devices.
	 */
	private ArrayList pairedDevices;
	private ListView pairedList;
	private TextView pairedTitle;
	private ArrayAdapter foundAdapter;
	/**
	 * Backing list of foundAdapter; it is also the lock object that the search callbacks and the
	 * UI code synchronize on.
	 */
	private ArrayList foundDevices;
	private ListView foundList;
	public TextView statusText;
	private Button searchButton;
	private Button closeButton;
	private int screenHeight;
	/**
	 * Set after a successful connection or when the user presses the close button.
	 */
	public boolean connected;
	/**
	 * Reference to this dialog, assigned in onCreate; BluetoothConnectThread uses it to cancel the
	 * dialog.
	 */
	BluetoothDeviceDialog self;
	/**
	 * Receives message 1 when a connection attempt starts, 2 with the device name when openDevice
	 * returns 0, and 3 with the name when it fails.
	 */
	Handler handler;

	public BluetoothDeviceDialog(Activity activity, BleDeviceManager helper, Handler handler)
	{
		super(activity);
		pairedAdapter = null;
		pairedDevices = null;
		pairedList = null;
		pairedTitle = null;
		foundAdapter = null;
		foundDevices = null;
		foundList = null;
		statusText = null;
		searchButton = null;
		closeButton = null;
		screenHeight = 0;
		connected = false;
		this.activity = activity;
		this.helper = helper;
		this.handler = handler;
	}

	/**
	 * Rebuilds pairedDevices from the adapter's bonded set. Any device that was already in the
	 * found list is moved out of it, so each device appears in only one list.
	 */
	private void loadPairedDevices()
	{
		pairedDevices.clear();
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> pairedSet = btAdapter.getBondedDevices();
		if (pairedSet.size() > 0)
		{
			for (BluetoothDevice dev : pairedSet)
			{
				String devInfo = (new StringBuilder(String.valueOf(dev.getName()))).append("\n").append(dev.getAddress()).toString();
				// Locks foundDevices because search callbacks may change that list while this
				// method removes entries from it.
				synchronized (foundDevices)
				{
					if (!pairedDevices.contains(devInfo))
					{
						pairedDevices.add(devInfo);
						foundDevices.remove(devInfo);
						foundAdapter.notifyDataSetChanged();
					}
				}
			}
		} else
		{
			// The placeholder has no address line, so onItemClick sends only a message for it and
			// starts no connection.
			pairedAdapter.add("\u672A\u914D\u5BF9\u8BBE\u5907");
		}
		pairedAdapter.notifyDataSetChanged();
	}

	// Caps the list height at maxHeight when its items would need more room
	private static void setListHeight(ListView listView, int maxHeight)
	{
		android.widget.ListAdapter adapter = listView.getAdapter();
		int totalHeight = 0;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++)
		{
			// Each item is inflated and measured without constraints to sum the natural heights.
			// For example, 5 items of 60px give 300; with a cap of 320 the height keeps its
			// wrap-content value.
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (totalHeight > maxHeight)
			params.height = maxHeight;
		listView.setLayoutParams(params);
	}

	/**
	 * Called when a search ends. If nothing was found it adds a one-line placeholder, and it shows
	 * the search button again, which onClick hid.
	 */
	@Override
	public final void discoverComplete()
	{
		statusText.setText("\u641C\u7D22\u5B8C\u6BD5");
		synchronized (foundDevices)
		{
			if (foundDevices.size() == 0)
			{
				foundDevices.add("\u672A\u627E\u5230\u8BBE\u5907");
				foundAdapter.notifyDataSetChanged();
			}
		}
		searchButton.setVisibility(View.VISIBLE);
	}

	/**
	 * A device is added only if it is not already in the found list or the paired list, so
	 * repeated reports and bonded devices are not listed twice.
	 */
	@Override
	public final void discoverOneDevice(DeviceInfo devInfo)
	{
		String devStr = (new StringBuilder(String.valueOf(devInfo.name))).append("\n").append(devInfo.identifier).toString();
		synchronized (foundDevices)
		{
			if (!foundDevices.contains(devStr) && !pairedDevices.contains(devStr))
			{
				foundDevices.add(devStr);
				foundAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Search clears old results, starts a search with this dialog as listener, shows the found
	 * list and hides the search button until discoverComplete. Close stops the search, sets
	 * connected and passes a back key press to the activity.
	 */
	@Override
	public final void onClick(View view)
	{
		if (view == searchButton)
		{
			synchronized (foundDevices)
			{
				foundDevices.clear();
				foundAdapter.notifyDataSetChanged();
			}
			BleDeviceManager.searchDevices(this);
			statusText.setText("\u641C\u7D22\u4E2D...");
			foundList.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.GONE);
		} else
		if (view == closeButton)
		{
			BleDeviceManager.stopSearch();
			connected = true;
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}

	/**
	 * Builds the view tree in code. The order of the addView calls gives the order on screen:
	 * paired title, paired list, status line, found list, search button, close button.
	 */
	@Override
	protected final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		self = this;
		screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		// These lists must exist before the adapters wrap them and before any search callback
		// locks foundDevices.
		foundDevices = new ArrayList();
		pairedDevices = new ArrayList();
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setTitle("\u84DD\u7259\u8BBE\u5907");
		LinearLayout mainLayout = new LinearLayout(activity);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(mainLayout);
		pairedTitle = new TextView(activity);
		pairedTitle.setBackgroundColor(Color.rgb(210, 210, 210));
		pairedTitle.setPadding(10, 0, 0, 0);
		pairedTitle.setText("\u5DF2\u914D\u5BF9");
		pairedTitle.setTextColor(Color.rgb(0, 0, 0));
		statusText = new TextView(activity);
		statusText.setBackgroundColor(Color.rgb(210, 210, 210));
		statusText.setPadding(10, 0, 0, 0);
		statusText.setText("");
		statusText.setTextColor(Color.rgb(0, 0, 0));
		searchButton = new Button(activity);
		searchButton.setText("\u641C\u7D22\u84DD\u7259\u8BBE\u5907");
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(-1, -2);
		searchButton.setLayoutParams(params);
		searchButton.setOnClickListener(this);
		closeButton = new Button(activity);
		closeButton.setText("\u5173\u95ED");
		params = new android.view.ViewGroup.LayoutParams(-1, -2);
		closeButton.setLayoutParams(params);
		closeButton.setOnClickListener(this);
		pairedAdapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, pairedDevices);
		foundAdapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, foundDevices);
		pairedList = new ListView(activity);
		pairedList.setScrollbarFadingEnabled(false);
		params = new android.view.ViewGroup.LayoutParams(-1, -2);
		pairedList.setLayoutParams(params);
		pairedList.setAdapter(pairedAdapter);
		pairedList.setOnItemClickListener(this);
		foundList = new ListView(activity);
		foundList.setScrollbarFadingEnabled(false);
		params = new android.view.ViewGroup.LayoutParams(-1, -2);
		foundList.setLayoutParams(params);
		foundList.setAdapter(foundAdapter);
		foundList.setOnItemClickListener(this);
		mainLayout.addView(pairedTitle);
		mainLayout.addView(pairedList);
		mainLayout.addView(statusText);
		mainLayout.addView(foundList);
		mainLayout.addView(searchButton);
		mainLayout.addView(closeButton);
		// The found list stays hidden until the first search makes it visible.
		foundList.setVisibility(View.GONE);
		// Runs after both adapters exist, because it notifies them of changes.
		loadPairedDevices();
		// Each list is capped at 40% of screen height; for a 1920px screen that is (int)(1920 *
		// 0.4) = 768px.
		setListHeight(pairedList, (int)((double)screenHeight * 0.40000000000000002D));
		setListHeight(foundList, (int)((double)screenHeight * 0.40000000000000002D));
	}

	@Override
	public final void onItemClick(AdapterView av, View v, int position, long id)
	{
		// Any running search is stopped before a connection is attempted.
		BleDeviceManager.stopSearch();
		TextView textView = (TextView)v;
		// Items are "name\naddress"; placeholder items have a single line
		String dev[] = textView.getText().toString().split("\n");
		// An entry with two parts starts a connection thread with {name, address}. A one-line
		// placeholder only sends message 1 and starts no connection.
		if (dev.length > 1)
		{
			String message = (new StringBuilder(String.valueOf(dev[0]))).append("\u8FDE\u63A5\u4E2D,\u8BF7\u7A0D\u5019...").toString();
			handler.sendMessage(handler.obtainMessage(1, message));
			statusText.setText(message);
			(new BluetoothConnectThread(this, dev)).start();
		} else
		{
			String message = "\u8FDE\u63A5\u4E2D,\u8BF7\u7A0D\u5019...";
			handler.sendMessage(handler.obtainMessage(1, message));
		}
	}
}
