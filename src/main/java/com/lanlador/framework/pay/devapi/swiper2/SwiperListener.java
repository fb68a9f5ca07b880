/*
 * Receives every WisePad controller callback and drives the shared BbposEmvSwiper service, with
 * all user-facing text sent through service.messenger. Bluetooth scan events feed the service's
 * progress dialog. Device info checks the reader's pinKsn against the mode 1 or mode 2 rules
 * before card search starts. A detected card then branches: a chip card either fetches only its
 * number (type 3) or starts EMV, while stripe data goes straight to handleCardData. The listener
 * also answers the controller's requests for amount, terminal time, final confirmation and online
 * result, opens the PIN dialog, and forwards entered PIN data. Most of the remaining callbacks
 * only log or do nothing.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bbpos.wisepad.WisePadController;
import com.bbpos.wisepad.WisePadController.BatteryStatus;
import com.bbpos.wisepad.WisePadController.CheckCardMode;
import com.bbpos.wisepad.WisePadController.CheckCardResult;
import com.bbpos.wisepad.WisePadController.DisplayText;
import com.bbpos.wisepad.WisePadController.Error;
import com.bbpos.wisepad.WisePadController.PhoneEntryResult;
import com.bbpos.wisepad.WisePadController.PinEntryResult;
import com.bbpos.wisepad.WisePadController.PinEntrySource;
import com.bbpos.wisepad.WisePadController.PrinterResult;
import com.bbpos.wisepad.WisePadController.StartEmvResult;
import com.bbpos.wisepad.WisePadController.TerminalSettingStatus;
import com.bbpos.wisepad.WisePadController.TransactionResult;
import com.bbpos.wisepad.WisePadController.TransactionType;
import com.bbpos.wisepad.WisePadController.WisePadControllerListener;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Keeps no state of its own. Every callback reads or writes fields of service, such as pinStage,
 * serialNo and cardInfo, or calls service.padController.
 */
final class SwiperListener implements WisePadControllerListener{
	final BbposEmvSwiper service;
	
	SwiperListener(BbposEmvSwiper service) {
		this.service = service;
   }

	@Override
	public void onAudioDeviceNotFound() {
		Log.i("BbposBlueEmvSwiperService", "onAudioDeviceNotFound");
	}

	@Override
	public void onBTv2Connected(BluetoothDevice device) {
		Log.i("BbposBlueEmvSwiperService", "onBTv2Connected,name:"
				+ device.getName());
		// The progress dialog may be null, so connection and device-list updates are skipped when
		// it is absent.
		if (this.service.progressDialog != null)
			this.service.progressDialog.onDeviceConnected(device);
	}

	@Override
	public void onBTv2Detected() {
		Log.i("BbposBlueEmvSwiperService", "onBTv2Detected");
	}

	@Override
	public void onBTv2DeviceListRefresh(List<BluetoothDevice> devices) {
		Log.i("BbposBlueEmvSwiperService",
				"onBTv2DeviceListRefresh,size:" + devices.size());
		if (this.service.progressDialog != null)
			this.service.progressDialog.updateDeviceList(devices);
	}

	@Override
	public void onBTv2DeviceNotFound() {
		Log.i("BbposBlueEmvSwiperService", "onBTv2DeviceNotFound");
		// A null list goes to the dialog both when no device is found and when the scan times out,
		// so the dialog gets the same signal for either ending.
		if (this.service.progressDialog != null)
			this.service.progressDialog.updateDeviceList((List) null);
	}

	@Override
	public void onBTv2Disconnected() {
		Log.i("BbposBlueEmvSwiperService", "onBTv2Disconnected");
	}

	@Override
	public void onBTv2ScanStopped() {
		Log.i("BbposBlueEmvSwiperService", "onBTv2ScanStopped");
	}

	@Override
	public void onBTv2ScanTimeout() {
		Log.i("BbposBlueEmvSwiperService", "onBTv2ScanTimeout");
		if (this.service.progressDialog != null)
			this.service.progressDialog.updateDeviceList((List) null);
	}

	/**
	 * The BTv4 callbacks are empty; only the BTv2 callbacks touch the progress dialog.
	 */
	@Override
	public void onBTv4Connected() {
	}

	@Override
	public void onBTv4DeviceListRefresh(List<BluetoothDevice> devices) {
	}

	@Override
	public void onBTv4Disconnected() {
	}

	@Override
	public void onBTv4ScanStopped() {
	}

	@Override
	public void onBTv4ScanTimeout() {
	}

	@Override
	public void onBatteryLow(BatteryStatus batteryStatus) {
		Log.i("BbposBlueEmvSwiperService", "onBatteryLow,batteryStatus:"
				+ batteryStatus.name());
		// Only LOW and CRITICALLY_LOW produce a user message. Any other battery status is logged
		// only.
		if (batteryStatus == BatteryStatus.LOW) {
			this.service.messenger.sendMessage(this.service.messenger
					.textMessage("电量不足,请充电"));
		}else if (batteryStatus == BatteryStatus.CRITICALLY_LOW) {
			this.service.messenger.sendMessage(this.service.messenger
					.textMessage("电量严重不足,无法使用,请充电"));
		}
	}

	@Override
	public void onDevicePlugged() {
		Log.i("BbposBlueEmvSwiperService", "onDevicePlugged");
	}

	@Override
	public void onDeviceUnplugged() {
		Log.i("BbposBlueEmvSwiperService", "onDeviceUnplugged");
	}

	@Override
	public void onError(Error error) {
		Log.i("BbposBlueEmvSwiperService", "onError-errorState:" + error.name());

		// Each error listed here maps to its own user message. An error value not in this chain is
		// logged and nothing is shown.
		if (error == Error.CMD_NOT_AVAILABLE) {
			this.service.messenger.sendMessage(this.service.messenger
					.textMessage("命令不可用"));
		} else if (error == Error.TIMEOUT) {
			this.service.messenger.sendMessage(this.service.messenger
					.textMessage("装置没有回覆"));
		} else if (error == Error.DEVICE_RESET) {
			this.service.messenger.sendMessage(this.service.messenger
					.textMessage("装置已重置"));
		} else if (error == Error.UNKNOWN) {
			this.service.messenger.sendMessage(this.service.messenger
					.textMessage("未知的错误"));
		} else if (error == Error.DEVICE_BUSY) {
			this.service.messenger.sendMessage(this.service.messenger
					.textMessage("装置忙碌"));
		} else if (error == Error.INPUT_OUT_OF_RANGE) {
			this.service.messenger.sendMessage(this.service.messenger
					.textMessage("超出范围的输入"));
		} else if (error == Error.INPUT_INVALID_FORMAT) {
			this.service.messenger.sendMessage(this.service.messenger
					.textMessage("输入格式无效"));
		} else if (error == Error.INPUT_ZERO_VALUES) {
			this.service.messenger.sendMessage(this.service.messenger
					.textMessage("输入是零值"));
		} else if (error == Error.INPUT_INVALID) {
			this.service.messenger.sendMessage(this.service.messenger
					.textMessage("输入无效"));
		} else if (error == Error.CASHBACK_NOT_SUPPORTED) {
			this.service.messenger.sendMessage(this.service.messenger
					.textMessage("不支持提款"));
		} else if (error == Error.CRC_ERROR) {
			this.service.messenger.sendMessage(this.service.messenger
					.textMessage("CRC错误"));
		} else if (error == Error.COMM_ERROR) {
			this.service.messenger.sendMessage(this.service.messenger
					.textMessage("通讯错误"));
		}
	}

	@Override
	public void onPrinterOperationEnd() {
		Log.i("BbposBlueEmvSwiperService", "onPrinterOperationEnd");
	}

	@Override
	public void onRequestAdviceProcess(String tlv) {
		Log.i("BbposBlueEmvSwiperService", "onRequestAdviceProcess");
	}

	@Override
	public void onRequestCheckServerConnectivity() {
		Log.i("BbposBlueEmvSwiperService", "onRequestCheckServerConnectivity");
	}

	@Override
	public void onRequestClearDisplay() {
		Log.i("BbposBlueEmvSwiperService", "onRequestClearDisplay");
	}

	@Override
	public void onRequestDisplayText(DisplayText displayText) {
		Log.i("BbposBlueEmvSwiperService", "onRequestClearDisplay,msg:"
				+ displayText.name());
	}

	@Override
	public void onRequestFinalConfirm() {
		Log.i("BbposBlueEmvSwiperService", "onRequestFinalConfirm");
		// Final confirmation is always answered with true, without asking the user.
		this.service.padController.sendFinalConfirmResult(true);
	}

	@Override
	public void onRequestInsertCard() {
		Log.i("BbposBlueEmvSwiperService", "onRequestInsertCard");
	}

	@Override
	public void onRequestOnlineProcess(String tlv) {
		Log.i("BbposBlueEmvSwiperService", "onRequestOnlineProcess");
		// A fixed result string goes back to the controller before the TLV is decoded. The decoded
		// tags then go to handleCardData with first argument 1, whereas the stripe and PIN paths
		// pass 0.
		this.service.padController.sendOnlineProcessResult("8A023030");
		Hashtable decodedTlv = WisePadController
				.decodeTlv(tlv);
		this.service
				.handleCardData(1, decodedTlv);
	}

	@Override
	public void onRequestPinEntry(PinEntrySource pinEntrySource) {
		Log.i("BbposBlueEmvSwiperService", "onRequestPinEntry,arg0:"
				+ pinEntrySource.name());
		this.service.messenger.sendMessage(this.service.messenger
				.textMessage("请输入密码"));
		this.service.messenger.sendMessage(this.service.messenger
				.statusMessage("请输入密码"));
		// The PIN field and keyboard are cleared before the dialog opens, so digits from an
		// earlier entry do not carry over.
		this.service.pinEdit.setText("");
		this.service.keyboard.reset();
		this.service.dialog.show();
	}

	@Override
	public void onRequestPrinterData(int index, boolean isReprint) {
		Log.i("BbposBlueEmvSwiperService", "onRequestPrinterData");
	}

	@Override
	public void onRequestReferProcess(String pan) {
		Log.i("BbposBlueEmvSwiperService", "onRequestReferProcess");
	}

	@Override
	public void onRequestSelectApplication(
			ArrayList<String> applications) {
		Log.i("BbposBlueEmvSwiperService", "onRequestSelectApplication");
	}

	@Override
	public void onRequestSetAmount() {
		// Chooses between two setAmount calls. Type 1 or 3 with a null price, or the literal text
		// "null", sends "0.01" as INQUIRY. For example, type 3 with price "null" takes the first
		// call, while type 3 with price "12.00" or any type 2 request sends price as GOODS. Both
		// calls use the same currency code and character Y.
		Log.i("BbposBlueEmvSwiperService", "onRequestSetAmount,amount:"
				+ this.service.price);
		// balance inquiries without a price send a nominal amount
		if (((this.service.type == 3) || (this.service.type == 1))
				&& (("null".equals(this.service.price)) || (this.service.price == null)))
			this.service.padController.setAmount("0.01", "", "156",
					TransactionType.INQUIRY, new WisePadController.CurrencyCharacter[] { WisePadController.CurrencyCharacter.Y });
		else {
			// Every case outside the inquiry condition passes service.price unchanged.
			this.service.padController.setAmount(this.service.price, "",
					"156", TransactionType.GOODS,
					new WisePadController.CurrencyCharacter[] { WisePadController.CurrencyCharacter.Y });
		}
	}

	@Override
	public void onRequestTerminalTime() {
		Log.i("BbposBlueEmvSwiperService", "onRequestTerminalTime");
		// The terminal time is the phone's current clock, formatted by DateUtils.formatDateTime.
		this.service.padController.sendTerminalTime(DateUtils.formatDateTime(new Date()));
	}

	@Override
	public void onRequestVerifyID(String tlv) {
		Log.i("BbposBlueEmvSwiperService", "onRequestVerifyID");
	}

	@Override
	public void onReturnAmount(Hashtable<String, String> data) {
		
	}

	@Override
	public void onReturnAmountConfirmResult(boolean isConfirmed) {
	}

	@Override
	public void onReturnBatchData(String tlv) {
	}

	@Override
	public void onReturnCancelCheckCardResult(boolean isSuccess) {
	}

	@Override
	public void onReturnCheckCardResult(
			CheckCardResult checkCardResult,
			Hashtable<String, String> decodeData) {
		new StringBuilder("onReturnCheckCardResult-checkCardResult:")
				.append(checkCardResult.name());
		// NONE and NOT_ICC call searchCard again, so the reader keeps waiting for a usable card.
		// BAD_SWIPE does the same after telling the user to swipe again.
		if (checkCardResult == CheckCardResult.NONE) {
			this.service.searchCard();
		} else if (checkCardResult == CheckCardResult.ICC) {
			this.service.messenger.sendMessage(this.service.messenger
					.textMessage("感应到芯片卡"));
			this.service.messenger.sendMessage(this.service.messenger
					.statusMessage("感应到芯片卡,正在处理中..."));
			// pinStage is set to 1 on the chip path and to 0 on the stripe path before any further
			// card processing.
			this.service.pinStage = 1;
			// Type 3 reads only the chip's card number, which onReturnEmvCardNumber hands back to
			// the calling activity. Other types run the full EMV flow with service.checkOptions,
			// and later callbacks such as onRequestSetAmount and onRequestOnlineProcess continue
			// it.
			if (this.service.type == 3)
				this.service.padController.getEmvCardNumber();
			else
				this.service.padController.startEmv(this.service.checkOptions);
		} else if (checkCardResult == CheckCardResult.NOT_ICC) {
			this.service.searchCard();
		} else if (checkCardResult == CheckCardResult.BAD_SWIPE) {
			this.service.messenger.sendMessage(this.service.messenger
					.textMessage("刷卡不良好,请重刷"));
			this.service.messenger.sendMessage(this.service.messenger
					.statusMessage("刷卡不良好,请重刷"));
			this.service.searchCard();
		} else if (checkCardResult == CheckCardResult.MCR) {
			this.service.messenger.sendMessage(this.service.messenger
					.textMessage("感应到磁条卡"));
			this.service.pinStage = 0;
			// Stripe data skips EMV and goes to handleCardData with the decoded hashtable and
			// first argument 0.
			this.service
					.handleCardData(0, decodeData);
		}
	}

	@Override
	public void onReturnDeviceInfo(Hashtable<String, String> deviceInfo) {
		Log.i("BbposBlueEmvSwiperService", "onReturnDeviceInfo,map:"
				+ deviceInfo.keySet().size());
		// In mode 1, the first 14 characters of pinKsn become serialNo. If
		// FlightUtils.startsWithAny accepts them against AppEnv's pageNames, page 5 opens with
		// posid and fromAct and the activity finishes; otherwise a mismatch message is shown and
		// nothing else happens. For example, pinKsn "ABCDEFGHIJKLMNOPQR" gives serialNo
		// "ABCDEFGHIJKLMN". A pinKsn shorter than 14 characters makes substring throw.
		if (service.mode == 1) {
			service.serialNo = deviceInfo.get("pinKsn").substring(0, 14);
			if (FlightUtils.startsWithAny(service.serialNo,AppEnv.getInstance().pageNames)) {
				Bundle bundle = new Bundle();
				bundle.putString("posid", service.serialNo);
				bundle.putInt("fromAct", service.fromAct);
				UiEnv.getInstance().openPage(5, bundle);
				service.activity.finish();
			} else {
				service.messenger.sendMessage(service.messenger
						.statusMessage("不匹配的设备,不能绑定"));
				service.messenger.sendMessage(service.messenger
						.textMessage("不匹配的设备,不能绑定"));
			}
		} else if (service.mode == 2) {
			// In mode 2, the first 14 characters of pinKsn are compared with the session's posId.
			// On a match, serialNo takes the first 16 characters and card search starts. If there
			// is no session or the ids differ, the user is asked to switch readers and no search
			// starts. Modes other than 1 and 2 do nothing here.
			if ((AppEnv.getInstance().session != null)
					&&(AppEnv.getInstance().session.getPosId().equals(deviceInfo.get("pinKsn").substring(0, 14)))) {
				service.serialNo = deviceInfo.get("pinKsn")
						.substring(0, 16);
				service.searchCard();
			} else {
				service.messenger.sendMessage(service.messenger
						.textMessage("此刷卡器与绑定的不一致,请更换刷卡器"));
			}
		}
	}

	@Override
	public void onReturnDisableInputAmountResult(boolean isSuccess) {
	}

	@Override
	public void onReturnEmvCardBalance(boolean isSuccess, String tlv) {
		Log.i("BbposBlueEmvSwiperService", "onReturnEmvCardBalance,isSuccess:"
				+ isSuccess);
	}

	@Override
	public void onReturnEmvCardDataResult(boolean isSuccess,
			String tlv) {
	}

	@Override
	public void onReturnEmvCardNumber(String cardNumber) {
		Log.i("BbposBlueEmvSwiperService", "onReturnEmvCardNumber");
		// A new EncryptedCardData carrying only the card number is put on the activity's own
		// intent under "cardinfo" and returned with result code 273. This ends the type 3 chip
		// path without any PIN step.
		this.service.cardInfo = new EncryptedCardData();
		this.service.cardInfo.setMaskedPan(cardNumber);
		Intent intent = this.service.activity.getIntent();
		intent.putExtra("cardinfo", this.service.cardInfo);
		this.service.activity.setResult(273, intent);
		this.service.activity.finish();
	}

	@Override
	public void onReturnEmvLoadLog(String[] logs) {
	}

	@Override
	public void onReturnEmvTransactionLog(
			String[] transactionLogs) {
		Log.i("BbposBlueEmvSwiperService", "onReturnEmvTransactionLog,transactionLogs:"
				+ transactionLogs.length);
	}

	@Override
	public void onReturnEnableInputAmountResult(boolean isSuccess) {
	}

	@Override
	public void onReturnEncryptDataResult(boolean isSuccess,
			Hashtable<String, String> data) {
		new StringBuilder("onReturnEncryptDataResult,arg0:").append(
				isSuccess).append(",arg1:").append(data);
	}

	@Override
	public void onReturnInjectSessionKeyResult(boolean isSuccess) {
	}

	@Override
	public void onReturnMagStripeCardNumber(
			CheckCardResult checkCardResult, String cardNumber) {
	}

	@Override
	public void onReturnPhoneNumber(PhoneEntryResult phoneEntryResult, String phoneNumber) {
	}

	@Override
	public void onReturnPinEntryResult(PinEntryResult pinEntryResult,
			Hashtable<String, String> data) {
		// All four values are read before the result is checked. Only epb and encWorkingKey are
		// forwarded, while ksn and randomNumber are only logged.
		String epb = data.get("epb");
		String ksn = data.get("ksn");
		String randomNumber = data.get("randomNumber");
		String encWorkingKey = data.get("encWorkingKey");
		Log.i("BbposBlueEmvSwiperService", "onReturnPinEntryResult,pinEntryResult:"
				+ pinEntryResult.name() + ",ksn:" + ksn
				+ ",randomNumber:" + randomNumber);

		// ENTERED passes the PIN block and working key to handleCardData with first argument 0.
		// The five listed failure results show a no-PIN message and finish the activity. Any other
		// result does nothing.
		if (pinEntryResult == PinEntryResult.ENTERED) {
			HashMap pinData = new HashMap();
			pinData.put("epb", epb);
			pinData.put("encWorkingKey", encWorkingKey);
			this.service.handleCardData(0,
					pinData);
		} else if ((pinEntryResult == PinEntryResult.BYPASS)
				|| (pinEntryResult == PinEntryResult.CANCEL)
				|| (pinEntryResult == PinEntryResult.TIMEOUT)
				|| (pinEntryResult == PinEntryResult.KEY_ERROR)
				|| (pinEntryResult == PinEntryResult.NO_PIN)) {
			this.service.messenger.sendMessage(this.service.messenger
					.textMessage("没有输入密码"));
			this.service.activity.finish();
		}
	}

	@Override
	public void onReturnPrinterResult(PrinterResult printerResult) {
	}

	@Override
	public void onReturnReadTerminalSettingResult(
			TerminalSettingStatus terminalSettingStatus, String tagValue) {
	}

	@Override
	public void onReturnReversalData(String tlv) {
	}

	@Override
	public void onReturnStartEmvResult(StartEmvResult startEmvResult,
			String ksn) {
		Log.i("BbposBlueEmvSwiperService", "onReturnStartEmvResult,startEmvResult:"
				+ startEmvResult.name());
		// Only SUCCESS shows the success status. Every other result shows the failure status, and
		// no retry is made here.
		if (startEmvResult == StartEmvResult.SUCCESS) {
			this.service.messenger.sendMessage(this.service.messenger
					.statusMessage("刷卡器启动成功"));
		} else
			this.service.messenger.sendMessage(this.service.messenger
					.statusMessage("刷卡器启动失败"));
	}

	@Override
	public void onReturnTransactionLog(String tlv) {
	}

	@Override
	@Deprecated
	public void onReturnTransactionResult(TransactionResult transactionResult) {
	}

	@Override
	public void onReturnTransactionResult(TransactionResult transactionResult, Hashtable<String,String> data) {
	}

	@Override
	public void onReturnUpdateTerminalSettingResult(
			TerminalSettingStatus terminalSettingStatus) {
	}

	@Override
	public void onReturnViposBatchExchangeApduResult(
			Hashtable<Integer, String> apduResults) {
	}

	@Override
	public void onReturnViposExchangeApduResult(String apdu) {
	}

	@Override
	public void onWaitingForCard(CheckCardMode checkCardMode) {
		Log.i("BbposBlueEmvSwiperService", "onWaitingForCardSwipe,checkCardMode:"
				+ checkCardMode.name());
		// Sends both a text status and stateMessage(2) each time the controller starts waiting for
		// a card, including after every searchCard restart.
		this.service.messenger.sendMessage(this.service.messenger
				.statusMessage("请刷磁条卡或插入芯片卡..."));
		this.service.messenger.sendMessage(this.service.messenger
				.stateMessage(2));
	}

}
