/*
 * Drives a Bluetooth card reader through the DeviceApi steps: enabling the adapter, connecting
 * through BleDeviceManager, binding the KSN, signing in and reading a card. The constructor copies
 * order details from a map. openDevice then either shows a device-selection dialog or, when a
 * device is already connected, goes straight to getKsn. Device work runs on KsnBindThread,
 * SignInThread and CardReadThread, while ReaderHandler turns their message codes into UI steps and
 * query tasks. closeDevice sets cancelled, which stops the enable loop and tears down the
 * connection and the dialog.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.devapi.DeviceApi;
import com.lanlador.framework.pay.devapi.SwipeMessenger;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.pay.crypto.PrefsStore;

import java.util.Map;

public final class BluetoothCardReader extends DeviceApi
{
  /**
   * Filled in by a card read. openNextPage sends it to later pages, and ReaderHandler code 7 reads
   * its masked PAN.
   */
  EncryptedCardData cardInfo;
  SwipeMessenger callback;
  private int isAccountPay;
  private DeviceListener swiperListener;
  Activity activity;
  public boolean bluetoothReady;
  boolean cancelled;
  BleDeviceManager connection;
  BluetoothDeviceDialog connectDialog;
  String cardNumber;
  PayGateway config;
  public boolean connected;
  public boolean finished;
  String memo;
  String reserved;
  Handler handler;
  int fromAct;
  PrefsStore loadingDialog;
  int mode;
  String price;
  int payType;
  public boolean retrying;
  String tradeNo;

  /**
   * paramInt becomes mode, which controls the reconnect in openDevice and gates signDevTpk and
   * searchCard, both of which need mode 2.
   */
  public BluetoothCardReader(Activity paramActivity, int paramInt, SwipeMessenger paramHandler, Map paramMap)
  {
    // String fields start empty so they stay non-null when the map lacks a key.
    this.cancelled = false;
    this.price = "";
    this.cardNumber = "";
    this.memo = "";
    this.reserved = "";
    this.bluetoothReady = false;
    this.connected = false;
    this.retrying = false;
    this.finished = false;
    // The no-argument Handler constructor binds to the calling thread's Looper, so the reader must
    // be built on a thread that has one.
    this.handler = new ReaderHandler(this);
    this.activity = paramActivity;
    this.mode = paramInt;
    this.callback = paramHandler;
    this.config = AppEnv.getInstance().cacheStore;
    // Values go through String.valueOf, so numbers and numeric strings both work. A non-numeric
    // value makes Integer.parseInt throw NumberFormatException. Note the key "isAccountpay" with a
    // lowercase p.
    if (paramMap.containsKey("fromAct"))
      this.fromAct = Integer.parseInt(String.valueOf(paramMap.get("fromAct")));
    if (paramMap.containsKey("trade_no"))
      this.tradeNo = String.valueOf(paramMap.get("trade_no"));
    if (paramMap.containsKey("type"))
      this.payType = Integer.parseInt(String.valueOf(paramMap.get("type")));
    if (paramMap.containsKey("price"))
      this.price = String.valueOf(paramMap.get("price"));
    if (paramMap.containsKey("isAccountpay"))
      this.isAccountPay = Integer.parseInt(String.valueOf(paramMap.get("isAccountpay")));
    if (paramMap.containsKey("cardnumber"))
      this.cardNumber = String.valueOf(paramMap.get("cardnumber"));
    if (paramMap.containsKey("memo"))
      this.memo = String.valueOf(paramMap.get("memo"));
  }

  // Opens the page that follows a successful read, depending on the payment type.
  static void openNextPage(BluetoothCardReader paramBluetoothCardReader)
  {
    // Types 0 and 4 open page 37 directly. Type 5 opens page 85 with goAct 37, and type 1 posts
    // code 6 so ReaderHandler runs RecordQueryTask. Any other type does nothing.
    if ((paramBluetoothCardReader.payType == 0) || (paramBluetoothCardReader.payType == 4))
    {
      Bundle localBundle1 = new Bundle();
      localBundle1.putSerializable("cardinfo", paramBluetoothCardReader.cardInfo);
      localBundle1.putString("pric", paramBluetoothCardReader.price);
      localBundle1.putString("trade_no", paramBluetoothCardReader.tradeNo);
      UiEnv.getInstance();
      UiEnv.openPage(37, localBundle1);
      paramBluetoothCardReader.activity.finish();
    }
    else if (paramBluetoothCardReader.payType == 1)
    {
      paramBluetoothCardReader.handler.sendEmptyMessage(6);
    }
    else if (paramBluetoothCardReader.payType == 5)
    {
      Bundle localBundle2 = new Bundle();
      localBundle2.putSerializable("cardinfo", paramBluetoothCardReader.cardInfo);
      localBundle2.putString("pric", paramBluetoothCardReader.price);
      localBundle2.putString("trade_no", paramBluetoothCardReader.tradeNo);
      localBundle2.putInt("goAct", 37);
      UiEnv.getInstance();
      UiEnv.openPage(85, localBundle2);
      paramBluetoothCardReader.activity.finish();
    }
  }

  @Override
  public final void openDevice()
  {
    BluetoothAdapter localBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    // Without an adapter there is nothing to enable, so the activity finishes at once.
    if (localBluetoothAdapter == null)
    {
      this.callback.sendMessage(this.callback.textMessage("本机没有找到蓝牙硬件或驱动"));
      this.activity.finish();
      return;
    }
    // Calls enable at most three times, sleeping one second after each, and stops early once
    // Bluetooth is on or cancelled is set. The calling thread is blocked for up to about three
    // seconds.
    for (int i = 0; (!localBluetoothAdapter.isEnabled()) && (i < 3) && (!this.cancelled); i++)
    {
      this.callback.sendMessage(this.callback.textMessage("正在打开蓝牙设备,请稍候..."));
      Log.i("AICBtSkbService", "wait enable bluetooth device," + i);
      localBluetoothAdapter.enable();
      try
      {
        Thread.sleep(1000L);
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
    }
    // A cancel during the wait returns quietly, posting no message and leaving the activity open.
    if (this.cancelled)
      return;
    if (!localBluetoothAdapter.isEnabled())
    {
      this.callback.sendMessage(this.callback.textMessage("打开蓝牙设备失败"));
      this.activity.finish();
      return;
    }
    // The listener, connection and dialog must exist before connectDevice, because ReaderHandler
    // code 4 shows connectDialog.
    this.swiperListener = new DeviceListener(this);
    this.connection = BleDeviceManager.getInstance(this.activity.getApplication(), this.swiperListener);
    this.connectDialog = new BluetoothDeviceDialog(this.activity, this.connection, this.handler);
    this.connectDialog.setOnCancelListener(new CancelListener(this));
    this.loadingDialog = new PrefsStore(this.activity);
    if (!BleDeviceManager.isConnected())
    {
      connectDevice();
      return;
    }
    // In mode 1 an existing connection is closed, and the code waits one second before binding the
    // KSN again.
    if (this.mode == 1)
    {
      BleDeviceManager.closeDevice();
      try
      {
        Thread.sleep(1000L);
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
    }
    getKsn();
  }

  @Override
  public final void signDevTpk(String paramString1, String paramString2)
  {
    // Sign-in runs only in mode 2, with the first argument passed to SignInThread. Other modes
    // just log a warning.
    if (this.mode == 2)
    {
      new SignInThread(this, paramString1).start();
      return;
    }
    Log.w("AICBtSkbService", "invalid logic");
  }

  @Override
  public final boolean isConnected()
  {
    return BleDeviceManager.isConnected();
  }

  @Override
  public final void connectDevice()
  {
    // Posts state 1 and then code 4, which ReaderHandler handles by showing the device dialog.
    this.callback.sendMessage(this.callback.statusMessage("正在搜索蓝牙..."));
    this.callback.sendMessage(this.callback.stateMessage(1));
    this.handler.sendEmptyMessage(4);
  }

  @Override
  public final void getKsn()
  {
    new KsnBindThread(this).start();
  }

  @Override
  public final void searchCard()
  {
    if (this.mode == 2)
    {
      new CardReadThread(this).start();
      return;
    }
    Log.w("AICBtSkbService", "invalid logic");
  }

  @Override
  public final void closeDevice()
  {
    // Set first so that an enable loop still running in openDevice stops at its next check.
    this.cancelled = true;
    if (this.connection != null)
    {
      BleDeviceManager.stopSearch();
      // Communication is reset only while a transaction is running. The fields are then nulled so
      // a repeated close skips this block.
      if (this.connection.transacting)
        this.connection.resetComm();
      this.connection = null;
    }
    if (this.connectDialog != null)
    {
      this.connectDialog.dismiss();
      this.connectDialog = null;
    }
  }
}
