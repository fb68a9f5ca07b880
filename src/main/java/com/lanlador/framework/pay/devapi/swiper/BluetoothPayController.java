/*
 * Drives a Bluetooth card reader through one payment screen: the constructor copies trade
 * parameters from a map, and openDevice turns the adapter on and then either shows the connection
 * dialog or reads the device serial number. The later steps each run on their own thread, started
 * by getKsn, searchCard, signDevTpk or printBill. These threads share this object's fields, report
 * progress through callback, and post numbered messages to handler for UI work. The mode field
 * limits what may run: only mode 2 allows sign-in and card search, and only mode 3 allows
 * printing. closeDevice sets cancelled, which stops the adapter wait and the card read loop.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.crypto.PrefsStore;
import com.lanlador.framework.pay.devapi.DeviceApi;
import com.lanlador.framework.pay.devapi.SwipeMessenger;
import com.lanlador.framework.pay.devapi.trade.TradeRecord;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.EncryptedCardData;

import java.util.Map;

public final class BluetoothPayController extends DeviceApi {

    private ReaderCommListener listener;
    PayGateway config;

    int fromAct;
    String tradeNo;
    int mode;
    SwipeMessenger callback;
    int payType;
    /**
     * Defaults to empty, so a missing map entry still gives a non-null string; CardReadThread2
     * sends it to swipeCard for every payType except 1 and 3.
     */
    String price = "";
    Activity activity;
    private int accountPay;
    EncryptedCardData cardInfo;
    String serialNumber = "";
    /**
     * Empty means no receiving card was supplied, and the "same card" checks in CardReadThread2
     * are then skipped by their length() > 0 test.
     */
    String cardNumber = "";
    BleDeviceManager reader;
    BluetoothDeviceDialog progressDialog;
    PrefsStore cardRecord;
    Handler handler;
    String memo = "";
    /**
     * Set only by closeDevice and never cleared here; once true, openDevice stops waiting for the
     * adapter and the card read loop in CardReadThread2 exits.
     */
    boolean cancelled = false;

    /**
     * Every map key is optional and read through String.valueOf. The numeric keys go through
     * Integer.parseInt, so a non-numeric value throws NumberFormatException out of the
     * constructor. A missing key leaves an int at 0 and tradeNo at null.
     */
    public BluetoothPayController(Activity activity, int mode, SwipeMessenger callback, Map map) {
        super();
        // The no-argument Handler constructor binds to the current thread's Looper, so the
        // controller must be built on a thread that has one, such as the UI thread; worker threads
        // post to it so dialogs and tasks run there.
        handler = new UiMessageHandler(this);
        this.activity = activity;
        this.mode = mode;
        this.callback = callback;
        this.config = AppEnv.getInstance().cacheStore;
        if (map != null) {
            if (map.containsKey("fromAct")) {
                fromAct = Integer.parseInt(String.valueOf(map.get("fromAct")));
            }
            if (map.containsKey("trade_no")) {
                tradeNo = String.valueOf(map.get("trade_no"));
            }
            if (map.containsKey("type")) {
                payType = Integer.parseInt(String.valueOf(map.get("type")));
            }
            if (map.containsKey("price")) {
                price = String.valueOf(map.get("price"));
            }
            if (map.containsKey("isAccountpay")) {
                accountPay = Integer.parseInt(String.valueOf(map.get("isAccountpay")));
            }
            if (map.containsKey("cardnumber")) {
                cardNumber = String.valueOf(map.get("cardnumber"));
            }
            if (map.containsKey("memo")) {
                memo = String.valueOf(map.get("memo"));
            }
        }
    }

    /**
     * Blocks its caller for up to three one-second waits while the adapter turns on, plus one more
     * second in mode 1 when a connection already exists.
     */
    @Override
    public final void openDevice() {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null) {
            callback.sendMessage(this.callback.textMessage("本机没有找到蓝牙硬件或驱动"));
            activity.finish();
            return;
        }
        int count = 0;
        // Calls enable() on each pass and checks again after a one-second sleep; count caps this
        // at three tries. For example, an adapter that comes on during the second sleep leaves the
        // loop with count at 2.
        while (!btAdapter.isEnabled() && count < 3 && !cancelled) {
            callback.sendMessage(this.callback.textMessage("正在打开蓝牙设备,请稍候..."));
            Log.i("AICBtSkbService", "wait enable bluetooth device," + count);
            btAdapter.enable();
            count++;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // A cancellation during the wait returns with no message and without finishing the
        // activity.
        if (cancelled) {
            return;
        }
        if (!btAdapter.isEnabled()) {
            callback.sendMessage(callback.textMessage("打开蓝牙设备失败"));
            activity.finish();
            return;
        }

        // The byte argument only selects ReaderCommListener's non-private constructor, and its
        // value is ignored. The reader, dialog and cardRecord are rebuilt on every call.
        listener = new ReaderCommListener(this, (byte) 0);
        reader = BleDeviceManager.getInstance(activity.getApplication(), listener);
        progressDialog = new BluetoothDeviceDialog(activity, reader, handler);
        DialogInterface.OnCancelListener cancelListener = new CancelDialogListener(this);
        progressDialog.setOnCancelListener(cancelListener);
        cardRecord = new PrefsStore(activity);
        // When there is no connection, the dialog is shown first; the serial number is read later,
        // when handler message 2 calls getKsn.
        if (!BleDeviceManager.isConnected()) {
            connectDevice();
            return;
        }

        // In mode 1 an existing connection is closed, and the code waits one second before reading
        // the serial number.
        if (mode == 1) {
            BleDeviceManager.closeDevice();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        getKsn();
    }

    @Override
    public final void printBill(TradeRecord record) {
        // Printing runs only in mode 3; any other mode only logs a warning.
        if (mode == 3) {
            // print ticket
            new ReceiptPrintThread(this, record).start();
        } else {
            Log.w("AICBtSkbService", "invalid logic");
        }
    }

    @Override
    public final void signDevTpk(String code, String extra) {
        // Sign-in runs only in mode 2; any other mode only logs a warning.
        if (mode == 2) {
            new SignInThread2(this, code).start();
        } else {
            Log.w("AICBtSkbService", "invalid logic");
        }
    }

    @Override
    public final boolean isConnected() {
        return BleDeviceManager.isConnected();
    }

    @Override
    public final void connectDevice() {
        // Sends a status prompt and state 1, then posts message 4 so the dialog is shown on the
        // handler's thread rather than on whichever worker thread called this.
        callback.sendMessage(callback.statusMessage("请打开系统蓝牙设备,并选择蓝牙POS"));
        callback.sendMessage(callback.stateMessage(1));
        handler.sendEmptyMessage(4);
    }

    @Override
    public final void getKsn() {
        // Each call starts a new thread; one that starts while a read is running returns at once
        // because of serialNumberFetching.
        new SerialNumberThread(this).start();
    }

    @Override
    public final void searchCard() {
        if (mode == 2) {
            new CardReadThread2(this).start();
        } else {
            Log.w("AICBtSkbService", "invalid logic");
        }
    }

    @Override
    public final void closeDevice() {
        // cancelled is set first so that running loops see it. resetComm runs only while the
        // reader reports an active transaction. Nulling progressDialog makes handler messages 3
        // and 4 skip their dialog work afterwards.
        cancelled = true;
        if (reader != null) {
            BleDeviceManager.stopSearch();
            if (reader.transacting) {
                reader.resetComm();
            }
            reader = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Each worker thread sets its flag on entry and clears it in finally; a second thread of the
     * same kind that finds the flag set returns without doing anything.
     */
    public boolean serialNumberFetching = false;
    public boolean signing = false;
    public boolean cardReading = false;
    public boolean printing = false;
}
