/*
 * Receives the card reader's callbacks and turns them into actions on the shared BbposCardSession,
 * which holds all state (dialog, callback, padController, price, type, mode, keySerial, activity).
 * Bluetooth scan and connect events go to the session's dialog, and battery and error states
 * become text messages. The reader's requests for amount, terminal time, final confirmation and
 * online processing get answers here. Card results go back through searchCard, handleCardData or
 * the activity result: onReturnDeviceInfo checks the reader's serial, onReturnCheckCardResult
 * picks the magnetic-stripe, chip or retry path, and onReturnPinEntryResult forwards the encrypted
 * PIN block. Many callbacks only log or are empty.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bbpos.wisepad.WisePadController;
import com.bbpos.wisepad.WisePadController.BatteryStatus;
import com.bbpos.wisepad.WisePadController.CurrencyCharacter;
import com.bbpos.wisepad.WisePadController.DisplayText;
import com.bbpos.wisepad.WisePadController.Error;
import com.bbpos.wisepad.WisePadController.PinEntrySource;
import com.bbpos.wisepad.WisePadController.TerminalSettingStatus;
import com.bbpos.wisepad.WisePadController.TransactionType;
import com.bbpos.wisepad.WisePadController.WisePadControllerListener;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Only implementation of WisePadControllerListener shown; every callback reads and writes fields
 * on the one session it was built with, so it keeps no state of its own.
 */
final class BbposControllerListener
  implements WisePadControllerListener
{
  /**
   * Shared session whose fields are both read (type, price, mode) and overwritten (keySerial,
   * cardInfo) by the callbacks below.
   */
  final BbposCardSession service;

  BbposControllerListener(BbposCardSession paramBbposCardSession)
  {
    this.service = paramBbposCardSession;
  }

  public final void onAudioDeviceNotFound()
  {
    Log.i("BbposBtDfbService", "onAudioDeviceNotFound");
  }

  public final void onBTv2Connected(BluetoothDevice paramBluetoothDevice)
  {
    Log.i("BbposBtDfbService", "onBTv2Connected,name:" + paramBluetoothDevice.getName());
    // The dialog may be null, so connection and device-list events are forwarded only while one is
    // attached.
    if (this.service.dialog != null)
      this.service.dialog.onDeviceConnected(paramBluetoothDevice);
  }

  public final void onBTv2Detected()
  {
    Log.i("BbposBtDfbService", "onBTv2Detected");
  }

  public final void onBTv2DeviceListRefresh(List<BluetoothDevice> paramList)
  {
    Log.i("BbposBtDfbService", "onBTv2DeviceListRefresh,size:" + paramList.size());
    if (this.service.dialog != null)
      this.service.dialog.updateDeviceList(paramList);
  }

  public final void onBTv2DeviceNotFound()
  {
    Log.i("BbposBtDfbService", "onBTv2DeviceNotFound");
    // Passing null to updateDeviceList is how both "no device found" and scan timeout are reported
    // to the dialog.
    if (this.service.dialog != null)
      this.service.dialog.updateDeviceList(null);
  }

  public final void onBTv2Disconnected()
  {
    Log.i("BbposBtDfbService", "onBTv2Disconnected");
  }

  public final void onBTv2ScanStopped()
  {
    Log.i("BbposBtDfbService", "onBTv2ScanStopped");
  }

  public final void onBTv2ScanTimeout()
  {
    Log.i("BbposBtDfbService", "onBTv2ScanTimeout");
    if (this.service.dialog != null)
      this.service.dialog.updateDeviceList(null);
  }

  /**
   * Bluetooth v4 callbacks are all empty; only the v2 events above reach the dialog.
   */
  public final void onBTv4Connected()
  {
  }

  public final void onBTv4DeviceListRefresh(List<BluetoothDevice> paramList)
  {
  }

  public final void onBTv4Disconnected()
  {
  }

  public final void onBTv4ScanStopped()
  {
  }

  public final void onBTv4ScanTimeout()
  {
  }

  public final void onBatteryLow(BatteryStatus paramBatteryStatus)
  {
    Log.i("BbposBtDfbService", "onBatteryLow,batteryStatus:" + paramBatteryStatus.name());
    // Only LOW and CRITICALLY_LOW send a user message; any other battery status is just logged.
    if (paramBatteryStatus == BatteryStatus.LOW)
    {
      this.service.callback.sendMessage(this.service.callback.textMessage("电量不足,请充电"));
      return;
    }
    if (paramBatteryStatus == BatteryStatus.CRITICALLY_LOW)
    {
      this.service.callback.sendMessage(this.service.callback.textMessage("电量严重不足,无法使用,请充电"));
    }
  }

  public final void onDevicePlugged()
  {
    Log.i("BbposBtDfbService", "onDevicePlugged");
  }

  public final void onDeviceUnplugged()
  {
    Log.i("BbposBtDfbService", "onDeviceUnplugged");
  }

  public final void onError(Error paramError)
  {
    Log.i("BbposBtDfbService", "onError-errorState:" + paramError.name());
    // Each listed error sends one text message and returns at its first match; an error not in
    // this chain is only logged.
    if (paramError == Error.CMD_NOT_AVAILABLE)
    {
      this.service.callback.sendMessage(this.service.callback.textMessage("命令不可用"));
      return;
    }
    if (paramError == Error.TIMEOUT)
    {
      this.service.callback.sendMessage(this.service.callback.textMessage("装置没有回覆"));
      return;
    }
    if (paramError == Error.DEVICE_RESET)
    {
      this.service.callback.sendMessage(this.service.callback.textMessage("装置已重置"));
      return;
    }
    if (paramError == Error.UNKNOWN)
    {
      this.service.callback.sendMessage(this.service.callback.textMessage("未知的错误"));
      return;
    }
    if (paramError == Error.DEVICE_BUSY)
    {
      this.service.callback.sendMessage(this.service.callback.textMessage("装置忙碌"));
      return;
    }
    if (paramError == Error.INPUT_OUT_OF_RANGE)
    {
      this.service.callback.sendMessage(this.service.callback.textMessage("超出范围的输入"));
      return;
    }
    if (paramError == Error.INPUT_INVALID_FORMAT)
    {
      this.service.callback.sendMessage(this.service.callback.textMessage("输入格式无效"));
      return;
    }
    if (paramError == Error.INPUT_ZERO_VALUES)
    {
      this.service.callback.sendMessage(this.service.callback.textMessage("输入是零值"));
      return;
    }
    if (paramError == Error.INPUT_INVALID)
    {
      this.service.callback.sendMessage(this.service.callback.textMessage("输入无效"));
      return;
    }
    if (paramError == Error.CASHBACK_NOT_SUPPORTED)
    {
      this.service.callback.sendMessage(this.service.callback.textMessage("不支持提款"));
      return;
    }
    if (paramError == Error.CRC_ERROR)
    {
      this.service.callback.sendMessage(this.service.callback.textMessage("CRC错误"));
      return;
    }
    if (paramError == Error.COMM_ERROR)
    {
      this.service.callback.sendMessage(this.service.callback.textMessage("通讯错误"));
    }
  }

  public final void onPrinterOperationEnd()
  {
    Log.i("BbposBtDfbService", "onPrinterOperationEnd");
  }

  public final void onRequestAdviceProcess(String paramString)
  {
    Log.i("BbposBtDfbService", "onRequestAdviceProcess,s:" + paramString);
  }

  public final void onRequestCheckServerConnectivity()
  {
    Log.i("BbposBtDfbService", "onRequestCheckServerConnectivity");
  }

  public final void onRequestClearDisplay()
  {
    Log.i("BbposBtDfbService", "onRequestClearDisplay");
  }

  public final void onRequestDisplayText(DisplayText paramDisplayText)
  {
    Log.i("BbposBtDfbService", "onRequestClearDisplay,msg:" + paramDisplayText.name());
  }

  public final void onRequestFinalConfirm()
  {
    Log.i("BbposBtDfbService", "onRequestFinalConfirm");
    // Confirms with true every time, without asking the user.
    this.service.padController.sendFinalConfirmResult(true);
  }

  public final void onRequestInsertCard()
  {
    Log.i("BbposBtDfbService", "onRequestInsertCard");
  }

  public final void onRequestOnlineProcess(String paramString)
  {
    Log.i("BbposBtDfbService", "onRequestOnlineProcess");
    // The fixed reply is sent before the reader's data is decoded, so the answer never depends on
    // the card data in paramString.
    this.service.padController.sendOnlineProcessResult("8A023030");
    // decodeTlv turns the reader's TLV string into a tag-to-value table, handed over with flag 1,
    // unlike the flag 0 used by the magnetic-stripe and PIN paths.
    Hashtable localHashtable = WisePadController.decodeTlv(paramString);
    this.service.handleCardData(1, localHashtable);
  }

  public final void onRequestPinEntry(PinEntrySource paramPinEntrySource)
  {
    Log.i("BbposBtDfbService", "onRequestPinEntry,arg0:" + paramPinEntrySource.name());
  }

  public final void onRequestPrinterData(int paramInt, boolean paramBoolean)
  {
    Log.i("BbposBtDfbService", "onRequestPrinterData");
  }

  public final void onRequestReferProcess(String paramString)
  {
    Log.i("BbposBtDfbService", "onRequestReferProcess");
  }

  public final void onRequestSelectApplication(ArrayList<String> paramArrayList)
  {
    Log.i("BbposBtDfbService", "onRequestSelectApplication");
  }

  public final void onRequestSetAmount()
  {
    Log.i("BbposBtDfbService", "onRequestSetAmount,amount:" + this.service.price);
    // Both the literal string "null" and a real null count as no price, but only when type is 3 or
    // 1; for example type 3 with price "null" takes the INQUIRY branch, while type 2 with a null
    // price reaches the GOODS call with that null.
    if (((this.service.type == 3) || (this.service.type == 1)) && (("null".equals(this.service.price)) || (this.service.price == null)))
    {
      // A missing price is replaced by the fixed amount "0.01" and the transaction is sent as
      // INQUIRY rather than GOODS.
      this.service.padController.setAmount("0.01", "", "156", TransactionType.INQUIRY, new CurrencyCharacter[] { CurrencyCharacter.Y });
      return;
    }
    // Otherwise the session's price string is passed as given, e.g. price "12.50" gives
    // setAmount("12.50", "", "156", GOODS, Y).
    this.service.padController.setAmount(this.service.price, "", "156", TransactionType.GOODS, new CurrencyCharacter[] { CurrencyCharacter.Y });
  }

  public final void onRequestTerminalTime()
  {
    Log.i("BbposBtDfbService", "onRequestTerminalTime");
    // Replies with the phone's current time, formatted by DateUtils.formatDateTime.
    this.service.padController.sendTerminalTime(DateUtils.formatDateTime(new Date()));
  }

  public final void onRequestVerifyID(String paramString)
  {
    Log.i("BbposBtDfbService", "onRequestVerifyID");
  }

  public final void onReturnAmount(Hashtable<String, String> paramHashtable)
  {
  }

  public final void onReturnAmountConfirmResult(boolean paramBoolean)
  {
  }

  public final void onReturnBatchData(String paramString)
  {
  }

  public final void onReturnCancelCheckCardResult(boolean paramBoolean)
  {
  }

  public final void onReturnCheckCardResult(WisePadController.CheckCardResult paramCheckCardResult, Hashtable<String, String> paramHashtable)
  {
    new StringBuilder("onReturnCheckCardResult-checkCardResult:").append(paramCheckCardResult.name());
    // NONE, NOT_ICC and BAD_SWIPE all restart the search through searchCard, BAD_SWIPE after a
    // retry message; a result not handled here ends the flow with no action.
    if (paramCheckCardResult == WisePadController.CheckCardResult.NONE)
    {
      this.service.searchCard();
      return;
    }
    if (paramCheckCardResult == WisePadController.CheckCardResult.ICC)
    {
      this.service.callback.sendMessage(this.service.callback.textMessage("感应到芯片卡"));
      this.service.callback.sendMessage(this.service.callback.statusMessage("感应到芯片卡,正在处理中..."));
      // Type 3 only reads the card number, answered later in onReturnEmvCardNumber; any other type
      // starts a full EMV run with the session's checkParams.
      if (this.service.type == 3)
      {
        this.service.padController.getEmvCardNumber();
        return;
      }
      this.service.padController.startEmv(this.service.checkParams);
      return;
    }
    if (paramCheckCardResult == WisePadController.CheckCardResult.NOT_ICC)
    {
      this.service.searchCard();
      return;
    }
    if (paramCheckCardResult == WisePadController.CheckCardResult.BAD_SWIPE)
    {
      this.service.callback.sendMessage(this.service.callback.textMessage("刷卡不良好,请重刷"));
      this.service.callback.sendMessage(this.service.callback.statusMessage("刷卡不良好,请重刷"));
      this.service.searchCard();
      return;
    }
    if (paramCheckCardResult == WisePadController.CheckCardResult.MCR)
    {
      this.service.callback.sendMessage(this.service.callback.textMessage("感应到磁条卡"));
      // Magnetic-stripe data goes to handleCardData as the reader's raw hashtable with flag 0.
      this.service.handleCardData(0, paramHashtable);
    }
  }

  public final void onReturnDeviceInfo(Hashtable<String, String> paramHashtable)
  {
    Log.i("BbposBtDfbService", "onReturnDeviceInfo,map:" + paramHashtable.keySet().size());
    // Mode 1 decides whether this reader may be bound, and mode 2 checks it is the reader already
    // bound; any other mode only logs.
    if (this.service.mode == 1)
    {
      // Takes the first 14 characters of pinKsn; a missing key gives a NullPointerException and a
      // shorter value a StringIndexOutOfBoundsException.
      this.service.keySerial = ((String)paramHashtable.get("pinKsn")).substring(0, 14);
      // If FlightUtils.startsWithAny accepts the serial against AppEnv's pageNames, page 5 opens
      // with the serial and originating activity, and the current activity finishes; otherwise a
      // mismatch message is sent in both status and text form.
      if (FlightUtils.startsWithAny(this.service.keySerial, AppEnv.getInstance().pageNames))
      {
        Bundle localBundle = new Bundle();
        localBundle.putString("posid", this.service.keySerial);
        localBundle.putInt("fromAct", this.service.fromActivity);
        UiEnv.getInstance().openPage(5, localBundle);
        this.service.activity.finish();
        return;
      }
      this.service.callback.sendMessage(this.service.callback.statusMessage("不匹配的设备,不能绑定"));
      this.service.callback.sendMessage(this.service.callback.textMessage("不匹配的设备,不能绑定"));
      return;
    }
    if (this.service.mode == 2)
    {
      // A null session counts as a mismatch. The comparison uses 14 characters, but on success 16
      // are stored: pinKsn "ABCDEFGHIJKLMNOPQR" is matched as "ABCDEFGHIJKLMN" and saved as
      // "ABCDEFGHIJKLMNOP", so pinKsn needs at least 16 characters here.
      if ((AppEnv.getInstance().session != null) && (AppEnv.getInstance().session.getPosId().equals(((String)paramHashtable.get("pinKsn")).substring(0, 14))))
      {
        this.service.keySerial = ((String)paramHashtable.get("pinKsn")).substring(0, 16);
        // Only a matching reader goes on to card search; a mismatch stops after the message.
        this.service.searchCard();
        return;
      }
      this.service.callback.sendMessage(this.service.callback.textMessage("此刷卡器与绑定的不一致,请更换刷卡器"));
    }
  }

  public final void onReturnDisableInputAmountResult(boolean paramBoolean)
  {
  }

  public final void onReturnEmvCardBalance(boolean paramBoolean, String paramString)
  {
    Log.i("BbposBtDfbService", "onReturnEmvCardBalance,isSuccess:" + paramBoolean);
  }

  public final void onReturnEmvCardDataResult(boolean paramBoolean, String paramString)
  {
  }

  public final void onReturnEmvCardNumber(String paramString)
  {
    Log.i("BbposBtDfbService", "onReturnEmvCardNumber");
    // Ends the type 3 path: a fresh EncryptedCardData holding only the masked PAN is put on the
    // activity's own intent as "cardinfo" with result code 273, and the activity finishes without
    // EMV or PIN entry.
    this.service.cardInfo = new EncryptedCardData();
    this.service.cardInfo.setMaskedPan(paramString);
    Intent localIntent = this.service.activity.getIntent();
    localIntent.putExtra("cardinfo", this.service.cardInfo);
    this.service.activity.setResult(273, localIntent);
    this.service.activity.finish();
  }

  public final void onReturnEmvLoadLog(String[] paramArrayOfString)
  {
  }

  public final void onReturnEmvTransactionLog(String[] paramArrayOfString)
  {
    Log.i("BbposBtDfbService", "onReturnEmvTransactionLog,transactionLogs:" + paramArrayOfString.length);
  }

  public final void onReturnEnableInputAmountResult(boolean paramBoolean)
  {
  }

  public final void onReturnEncryptDataResult(boolean paramBoolean, Hashtable<String, String> paramHashtable)
  {
    new StringBuilder("onReturnEncryptDataResult,arg0:").append(paramBoolean).append(",").append("arg1:").append(paramHashtable);
  }

  public final void onReturnInjectSessionKeyResult(boolean paramBoolean)
  {
  }

  public final void onReturnMagStripeCardNumber(WisePadController.CheckCardResult paramCheckCardResult, String paramString)
  {
  }

  public final void onReturnPhoneNumber(WisePadController.PhoneEntryResult paramPhoneEntryResult, String paramString)
  {
  }

  public final void onReturnPinEntryResult(WisePadController.PinEntryResult paramPinEntryResult, Hashtable<String, String> paramHashtable)
  {
    // All four values are read before the result is checked; ksn and randomNumber are only logged.
    String str1 = (String)paramHashtable.get("epb");
    String str2 = (String)paramHashtable.get("ksn");
    String str3 = (String)paramHashtable.get("randomNumber");
    String str4 = (String)paramHashtable.get("encWorkingKey");
    Log.i("BbposBtDfbService", "onReturnPinEntryResult,pinEntryResult:" + paramPinEntryResult.name() + ",ksn:" + str2 + ",randomNumber:" + str3);
    if (paramPinEntryResult == WisePadController.PinEntryResult.ENTERED)
    {
      // Only epb and encWorkingKey are forwarded, in a new map rather than the reader's table,
      // again with flag 0.
      HashMap localHashMap = new HashMap();
      localHashMap.put("epb", str1);
      localHashMap.put("encWorkingKey", str4);
      this.service.handleCardData(0, localHashMap);
      return;
    }
    // These five outcomes show the same no-PIN message and close the activity; any other
    // PinEntryResult is ignored.
    if ((paramPinEntryResult == WisePadController.PinEntryResult.BYPASS) || (paramPinEntryResult == WisePadController.PinEntryResult.CANCEL) || (paramPinEntryResult == WisePadController.PinEntryResult.TIMEOUT) || (paramPinEntryResult == WisePadController.PinEntryResult.KEY_ERROR) || (paramPinEntryResult == WisePadController.PinEntryResult.NO_PIN))
    {
      this.service.callback.sendMessage(this.service.callback.textMessage("没有输入密码"));
      this.service.activity.finish();
    }
  }

  public final void onReturnPrinterResult(WisePadController.PrinterResult paramPrinterResult)
  {
  }

  public final void onReturnReadTerminalSettingResult(TerminalSettingStatus paramTerminalSettingStatus, String paramString)
  {
  }

  public final void onReturnReversalData(String paramString)
  {
  }

  public final void onReturnStartEmvResult(WisePadController.StartEmvResult paramStartEmvResult, String paramString)
  {
    Log.i("BbposBtDfbService", "onReturnStartEmvResult,startEmvResult:" + paramStartEmvResult.name());
    // Start success or failure only updates the status text; the EMV flow itself continues through
    // the request callbacks above.
    if (paramStartEmvResult == WisePadController.StartEmvResult.SUCCESS)
    {
      this.service.callback.sendMessage(this.service.callback.statusMessage("刷卡器启动成功"));
      return;
    }
    this.service.callback.sendMessage(this.service.callback.statusMessage("刷卡器启动失败"));
  }

  public final void onReturnTransactionLog(String paramString)
  {
  }

  @Deprecated
  public final void onReturnTransactionResult(WisePadController.TransactionResult paramTransactionResult)
  {
  }

  public final void onReturnTransactionResult(WisePadController.TransactionResult paramTransactionResult, Hashtable<String, String> paramHashtable)
  {
  }

  public final void onReturnUpdateTerminalSettingResult(TerminalSettingStatus paramTerminalSettingStatus)
  {
  }

  public final void onReturnViposBatchExchangeApduResult(Hashtable<Integer, String> paramHashtable)
  {
  }

  public final void onReturnViposExchangeApduResult(String paramString)
  {
  }

  public final void onWaitingForCard(WisePadController.CheckCardMode paramCheckCardMode)
  {
    Log.i("BbposBtDfbService", "onWaitingForCardSwipe,checkCardMode:" + paramCheckCardMode.name());
    // Along with the prompt, sends stateMessage(2) to the callback each time the reader starts
    // waiting.
    this.service.callback.sendMessage(this.service.callback.statusMessage("请刷磁条卡或插入芯片卡..."));
    this.service.callback.sendMessage(this.service.callback.stateMessage(2));
  }
}
