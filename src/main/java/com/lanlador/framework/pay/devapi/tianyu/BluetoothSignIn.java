/*
 * Drives a Bluetooth card reader through the DeviceApi lifecycle for one payment session. The
 * constructor reads trade parameters from a map. openDevice then turns Bluetooth on, builds the
 * reader and registers a receiver for discovery events. connectDevice, signDevTpk and searchCard
 * each start background threads or tasks. Until a connection exists, signDevTpk and searchCard
 * only call connectDevice. The cancelled flag, set by closeDevice, makes the later steps return
 * early, so closeDevice should end the session.
 */
package com.lanlador.framework.pay.devapi.tianyu;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.devapi.DeviceApi;
import com.lanlador.framework.pay.devapi.SwipeMessenger;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.cylalix.device.control.DeviceController;
import com.cylalix.pos.bluetooth.reader.BluetoothCardReader;

import java.util.Map;

public final class BluetoothSignIn extends DeviceApi {
    private int isAccountPay;
    /**
     * Set only by closeDevice and reset by the exception path in searchCard. Once it is true,
     * openDevice, signDevTpk and searchCard stop early.
     */
    private boolean cancelled = false;
    private BlueToothDeviceReceiver deviceReceiver = null;
    BluetoothDeviceDialog connectThread = null;
    Handler handler;
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    DeviceController cardReader;
    BluetoothDevice device;
    private DeviceEventHandler messageHandler;
    /**
     * connectDevice needs this to be non-empty before it starts ConnectAddressThread.
     */
    String selectedAddress;
    String sessionId;
    String tradeNo;
    /**
     * Guards getKsn so that repeated calls do not start a second ReadCardThread while this is
     * true.
     */
    public boolean signing = false;
    boolean connected = false;
    String connectedDeviceName;
    Activity activity;
    int mode;
    SwipeMessenger callback;
    EncryptedCardData cardInfo;
    PayGateway payment;
    int payType;
    int fromAct;
    /**
     * Defaults to an empty string when the params map has no "price" key. tradeNo has no default
     * and stays null.
     */
    String price = "";
    String cardNumber = "";
    String memo = "";

    public BluetoothSignIn(Activity activity, int mode, SwipeMessenger callback, Map params) {
        this.handler = new BtMessageHandler(this);
        this.activity = activity;
        this.mode = mode;
        this.callback = callback;
        this.payment = AppEnv.getInstance().cacheStore;
        // Numeric keys go through Integer.parseInt, so a non-numeric value throws
        // NumberFormatException from the constructor. A missing key leaves the int field at 0.
        if (params.containsKey("fromAct")) {
            this.fromAct = Integer.parseInt(String.valueOf(params.get("fromAct")));
        }
        if (params.containsKey("trade_no")) {
            this.tradeNo = String.valueOf(params.get("trade_no"));
        }
        if (params.containsKey("type")) {
            this.payType = Integer.parseInt(String.valueOf(params.get("type")));
        }
        if (params.containsKey("price")) {
            this.price = String.valueOf(params.get("price"));
        }
        if (params.containsKey("isAccountpay")) {
            this.isAccountPay = Integer.parseInt(String.valueOf(params.get("isAccountpay")));
        }
        if (params.containsKey("cardnumber")) {
            this.cardNumber = String.valueOf(params.get("cardnumber"));
        }
        if (params.containsKey("memo")) {
            this.memo = String.valueOf(params.get("memo"));
        }
    }

    // Routes the read card data to the page that matches the payment type
    static void handleCardInfo(BluetoothSignIn signIn) {
        // Types 0 and 4 go straight to page 37 with the card data, and type 1 starts QueryTask.
        // Type 5 opens page 85, telling it to continue to 37 through "goAct". Any other type does
        // nothing, and the activity stays open.
        if (signIn.payType != 0 && signIn.payType != 4) {
            if (signIn.payType == 1) {
                new QueryTask(signIn, signIn.activity, "正在加载", "获取数据失败")
                        .execute(new String[0]);
            } else if (signIn.payType == 5) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("cardinfo", signIn.cardInfo);
                // The price is stored under the key "pric", so receiving pages must read that
                // exact key.
                bundle.putString("pric", signIn.price);
                bundle.putString("trade_no", signIn.tradeNo);
                bundle.putInt("goAct", 37);
                UiEnv.getInstance().openPage(85, bundle);
                signIn.activity.finish();
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("cardinfo", signIn.cardInfo);
            bundle.putString("pric", signIn.price);
            bundle.putString("trade_no", signIn.tradeNo);
            UiEnv.getInstance().openPage(37, bundle);
            signIn.activity.finish();
        }
    }

    @Override
    public final void openDevice() {
        if (this.bluetoothAdapter == null) {
            this.callback.sendMessage(this.callback.textMessage("本机没有找到蓝牙硬件或驱动"));
            this.activity.finish();
            return;
        }
        int i = 0;
        // Makes up to three enable attempts, one second apart, giving the adapter about three
        // seconds to turn on. A cancel stops the wait early.
        while (!this.bluetoothAdapter.isEnabled() && i < 3 && !this.cancelled) {
            this.callback.sendMessage(this.callback.textMessage("正在打开蓝牙设备,请稍候..."));
            this.bluetoothAdapter.enable();
            i++;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (this.cancelled) {
            return;
        }
        // Checked again after the loop because enable() may return before the adapter is actually
        // on.
        if (!this.bluetoothAdapter.isEnabled()) {
            this.callback.sendMessage(this.callback.textMessage("打开蓝牙设备失败"));
            this.activity.finish();
            return;
        }
        this.cardReader = new BluetoothCardReader(this.activity);
        // Reader callbacks reach BtMessageHandler. Dialog and broadcast events go to a separate
        // DeviceEventHandler created just below.
        this.cardReader.setListener(new CardReaderCallback(this.handler));
        this.activity.getWindow().addFlags(128);
        this.messageHandler = new DeviceEventHandler(this);
        this.connectThread = new BluetoothDeviceDialog(this.messageHandler);
        this.deviceReceiver = new BlueToothDeviceReceiver(this.messageHandler);
        IntentFilter intentFilter = new IntentFilter();
        // The filter also subscribes to bond, scan-mode and adapter-state changes, but the
        // receiver forwards only the found and disconnected actions.
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.setPriority(-1000);
        this.activity.registerReceiver(this.deviceReceiver, intentFilter);
    }

    @Override
    public final void signDevTpk(String sessionId, String tradeNo) {
        try {
            if (this.cancelled) {
                return;
            }
            // When not connected, this starts a connection and returns without signing in, so the
            // caller must call signDevTpk again once connected.
            if (!this.connected) {
                connectDevice();
                return;
            }
            this.callback.sendMessage(this.callback.statusMessage("设备签到中,请稍候..."));
            this.callback.sendMessage(this.callback.textMessage("设备签到中,请稍候..."));
            this.callback.sendMessage(this.callback.stateMessage(1));
            // Posts the sign-in status to the callback first, then sends the session id to the
            // reader on a separate thread.
            new SendDataThread(this, sessionId).start();
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.sendMessage(this.callback.statusMessage("设备签到异常,请重新打开页面再试"));
            this.callback.sendMessage(this.callback.textMessage("设备签到异常,请重新打开页面再试"));
        }
    }

    @Override
    public final boolean isConnected() {
        return this.connected;
    }

    @Override
    public final void connectDevice() {
        if (this.connected) {
            // Refuses a second connection and names the device that is already connected.
            Toast.makeText(this.activity, "当前已有设备连接:" + this.connectedDeviceName, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.activity, "正在连接中...请等候！", Toast.LENGTH_SHORT).show();
        // Discovery is stopped before connecting, because an active scan slows Bluetooth
        // connections.
        this.bluetoothAdapter.cancelDiscovery();
        if (this.selectedAddress != null && this.selectedAddress.length() > 0) {
            new ConnectAddressThread(this).start();
        } else {
            Toast.makeText(this.activity, "请先扫描选择设备后再连接", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void getKsn() {
        if (!this.signing) {
            this.signing = true;
            new ReadCardThread(this).start();
        }
    }

    @Override
    public final void searchCard() {
        // Works only in mode 2. Other modes ignore the call.
        if (this.mode == 2) {
            if (!this.cancelled) {
                try {
                    if (!this.cancelled) {
                        if (this.cancelled) {
                            return;
                        }
                        if (!this.connected) {
                            connectDevice();
                            return;
                        }
                        // Type 3 first starts CancelReadThread, while other types post state 4.
                        // Either way, a SignInTask follows.
                        if (this.payType == 3) {
                            new CancelReadThread(this).start();
                        } else {
                            this.callback.sendMessage(this.callback.stateMessage(4));
                        }
                        new SignInTask(this, this.activity, "设备签到中,请稍后!", "设备签到失败").execute(new String[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clears the cancelled flag so a later call is not blocked by an earlier
                    // cancel.
                    this.cancelled = false;
                    this.callback.sendMessage(this.callback.statusMessage("设备签到异常,请重新打开页面再试"));
                    this.callback.sendMessage(this.callback.textMessage("设备签到异常,请重新打开页面再试"));
                    return;
                }
            }
        }
    }

    @Override
    public final void closeDevice() {
        // Setting the flag first makes any running enable loop or pending step stop, even when no
        // device is connected.
        this.cancelled = true;
        if (this.connected) {
            // The receiver is unregistered only while connected, so closing before a connection
            // leaves it registered.
            this.activity.unregisterReceiver(this.deviceReceiver);
            this.cardReader.isConnected();
            new DisconnectThread(this).start();
        }
    }
}
