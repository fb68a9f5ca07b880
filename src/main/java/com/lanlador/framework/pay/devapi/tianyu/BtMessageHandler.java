/*
 * Turns status and card-reader events posted to this handler into UI feedback and the next step of
 * the swipe flow, all driven by fields on the shared BluetoothSignIn service. A connection-success
 * status sets connected and calls getKsn. Message 34 matches the reported id against the bound
 * device, and message 36 reports the sign-in result, starting SignInThread or SignOutThread.
 * Messages 37 and 40 receive the read card and check it before calling handleCardInfo, or before
 * posting 7 for payType 4. Outcomes go to service.callback as text, status and state messages, and
 * the activity is finished on terminal outcomes.
 */
package com.lanlador.framework.pay.devapi.tianyu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.cylalix.bluetooth.util.BluetoothPairing;

/**
 * Built with Handler's no-argument constructor, so messages are handled on the looper of the
 * thread that created it; the toasts, finish() and setResult calls below rely on that being the
 * activity's thread.
 */
final class BtMessageHandler extends Handler {
	BtMessageHandler(BluetoothSignIn service) {
		this.service = service;
	}

	/**
	 * Shared with ConnectThread, SignInThread and SignOutThread, which reach the card reader
	 * through it.
	 */
	final BluetoothSignIn	service;

	@Override
	public final void handleMessage(Message msg) {
		// Each case returns after one message; the worker threads it starts post later results
		// back here as new messages.
		switch (msg.what) {
		case 31:// 连接状态
			String status = (String) msg.obj;
			Message msgs = service.callback.textMessage(status);
			service.callback.sendMessage(msgs);
			// Only this exact success string counts as connected; any other status text is treated
			// as a disconnect.
			if (status.equals("连接设备成功!")) {
				service.connected = true;
				service.getKsn();
			} else {
				service.connected = false;
				if (service.connected == false) {
					// Clearing the chosen address and restarting discovery makes the next device
					// choice start from a fresh scan; cancelDiscovery first stops any scan still
					// running.
					service.selectedAddress = null;
					service.bluetoothAdapter.cancelDiscovery();
					service.bluetoothAdapter.startDiscovery();
					if (BluetoothPairing.dialog != null) {
						BluetoothPairing.dialog = null;
					}
					// Dropping the pairing list's items keeps devices from the earlier scan from
					// showing again.
					BluetoothPairing.deviceItems.clear();
				} else {
					Toast.makeText(service.activity, "当前有设备连接，请先断开连接再扫描",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
			break;

		case 33:
			String maskCardNumber = (String) msg.obj;
			service.cardInfo = new EncryptedCardData();
			service.cardInfo.setMaskedPan(maskCardNumber);
			msgs = service.callback.textMessage("卡号 : " + maskCardNumber);
			service.callback.sendMessage(msgs);
			// An empty or null masked number is treated as a failed swipe: searchCard is re-armed
			// and state 2 is sent, and the activity stays open.
			if (service.cardInfo.getMaskedPan() == null
					|| service.cardInfo.getMaskedPan().equals("")) {
				service.searchCard();
				msgs = service.callback.textMessage("刷卡失败,请重新刷卡");
				service.callback.sendMessage(msgs);
				msgs = service.callback.statusMessage("刷卡失败,请重新刷卡");
				service.callback.sendMessage(msgs);
				msgs = service.callback.stateMessage(2);
				service.callback.sendMessage(msgs);
				break;
			}
			// The card data goes back to the caller in the activity's own intent with result code
			// 273, then the activity closes.
			Intent intent1 = service.activity.getIntent();
			intent1.putExtra("cardinfo", service.cardInfo);
			service.activity.setResult(273, intent1);
			service.activity.finish();
			break;
		case 34:
			// Mode 1 binds a reader: its id must pass FlightUtils.startsWithAny against AppEnv's
			// pageNames before page 5 opens with the id and fromAct.
			if (service.mode == 1) {// 绑定
				service.sessionId = (String) msg.obj;
				if (FlightUtils.startsWithAny(service.sessionId, AppEnv
						.getInstance().pageNames)) {
					Bundle b = new Bundle();
					b.putString("posid", service.sessionId);
					b.putInt("fromAct", service.fromAct);
					UiEnv.getInstance();
					UiEnv.openPage(5, b);
					service.activity.finish();
				} else {
					msgs = service.callback.statusMessage("不匹配的设备,不能绑定");
					service.callback.sendMessage(msgs);
					status = "不匹配的设备,不能绑定";
					msgs = service.callback.textMessage(status);
					service.callback.sendMessage(msgs);
				}
			} else if (service.mode == 2) {
				// Mode 2 accepts only the reader whose id equals the session's posId, and a
				// missing session counts as a mismatch; only then is the card search started.
				// Other modes ignore this message.
				if (AppEnv.getInstance().session != null
						&& AppEnv.getInstance().session.getPosId().equals(
								(String) msg.obj)) {
					service.sessionId = (String) msg.obj;
					service.searchCard();
				} else {
					msgs = service.callback.statusMessage("此刷卡器与绑定的不一致,请更换刷卡器");
					service.callback.sendMessage(msgs);
					status = "此刷卡器与绑定的不一致,请更换刷卡器";
					msgs = service.callback.textMessage(status);
					service.callback.sendMessage(msgs);
				}
			}
			break;
		case 35:
			String stu_connectting = (String) msg.obj;
			// A connect request made while one is in progress only gets a toast, and so does one
			// made while a device is already connected.
			if (stu_connectting.equals("正在连接中...请等候！")) {
				Toast.makeText(service.activity, "正在连接中，无需重复连接!",
						Toast.LENGTH_SHORT).show();
			} else {
				if (service.connected) {
					Toast.makeText(service.activity,
							"当前已有设备连接:" + service.connectedDeviceName,
							Toast.LENGTH_SHORT).show();
				} else {
					service.bluetoothAdapter.cancelDiscovery();
					// A connect attempt needs a non-empty selected address; with none, discovery
					// is stopped and nothing else happens.
					if (service.selectedAddress != null
							&& service.selectedAddress.length() > 0) {
						new ConnectThread(BtMessageHandler.this).start();
					}
				}
			}
			break;
		case 36:
			String stu = (String) msg.obj;
			Log.e("TyPosBtDfbService", stu);
			// The result text is compared with the string "false"; any other text, including an
			// empty one, is taken as a successful sign-in.
			if (stu.equals(false + "")) {
				msgs = service.callback.textMessage("刷卡失败,请重新刷卡");
				service.callback.sendMessage(msgs);
				msgs = service.callback.statusMessage("刷卡失败,请重新刷卡");
				service.callback.sendMessage(msgs);
				service.activity.finish();
				break;
			}
			msgs = service.callback.textMessage("签到成功,请刷卡");
			service.callback.sendMessage(msgs);
			msgs = service.callback.statusMessage("签到成功,请刷卡");
			service.callback.sendMessage(msgs);
			// State 4 is sent before the sign thread starts, so the UI moves on before the reader
			// answers.
			msgs = service.callback.stateMessage(4);
			service.callback.sendMessage(msgs);
			// payType 1 starts SignInThread and 0 starts SignOutThread; other pay types send the
			// success messages but start no thread.
			if (service.payType == 1) {
				new SignInThread(BtMessageHandler.this).start();
			} else if (service.payType == 0) {
				new SignOutThread(BtMessageHandler.this).start();
			}
			break;
		case 7:
			// Needs service.cardInfo to be set: sent after a read card passed the type-4 checks.
			new CardVerifyTask(service,
					service.activity, "正在加载", "获取数据失败")
					.execute(new String[] { service.cardInfo.getMaskedPan() });
			break;
		case 37:// 读卡成功
			Log.e("TyPosBtDfbService", "");
			// The card object from the reader replaces any earlier cardInfo, and it carries
			// service.memo on to later steps.
			service.cardInfo = (EncryptedCardData) msg.obj;
			service.cardInfo.setMemo(service.memo);
			if (service.payType == 0) {
				// When a receiving card number is set, a swiped card with the same masked number
				// ends the flow at once, with no retry.
				if (service.cardNumber.length() > 0) {
					if (service.cardInfo.getMaskedPan().equals(service.cardNumber)) {
						msgs = service.callback.textMessage("支付银行卡不能与收款银行卡相同");
						service.callback.sendMessage(msgs);
						msgs = service.callback.statusMessage("支付银行卡不能与收款银行卡相同");
						service.callback.sendMessage(msgs);
						service.activity.finish();
						break;
					}
				}
				// Track 2 is rejected when its length is 0 or less or exactly 255, or its
				// encrypted data is empty; e.g. length "0" or "255" re-arms searchCard, while "37"
				// with data goes on. A non-numeric length makes Integer.parseInt throw
				// NumberFormatException.
				if ((Integer.parseInt(service.cardInfo.getTrack2Length())<=0)
						|| (service.cardInfo.getEncTrack2().equals(""))
						|| Integer.parseInt(service.cardInfo.getTrack2Length()) == 255) {
					service.searchCard();
					msgs = service.callback.textMessage("刷卡失败,请重新刷卡");
					service.callback.sendMessage(msgs);
					msgs = service.callback.statusMessage("刷卡失败,请重新刷卡");
					service.callback.sendMessage(msgs);
				} else {
					BluetoothSignIn.handleCardInfo(service);
				}
			} else if (service.payType == 1) {
				if ((Integer.parseInt(service.cardInfo.getTrack2Length())<=0)
						|| (service.cardInfo.getEncTrack2().equals(""))
						|| Integer.parseInt(service.cardInfo.getTrack2Length()) == 255) {
					service.searchCard();
					msgs = service.callback.textMessage("刷卡失败,请重新刷卡");
					service.callback.sendMessage(msgs);
					msgs = service.callback.statusMessage("刷卡失败,请重新刷卡");
					service.callback.sendMessage(msgs);
					break;
				}
				BluetoothSignIn.handleCardInfo(service);
			} else if (service.payType == 4) {
				if (service.cardNumber.length() > 0) {
					if (service.cardInfo.getMaskedPan().equals(service.cardNumber)) {
						msgs = service.callback.textMessage("支付银行卡不能与收款银行卡相同");
						service.callback.sendMessage(msgs);
						msgs = service.callback.statusMessage("支付银行卡不能与收款银行卡相同");
						service.callback.sendMessage(msgs);
						service.activity.finish();
						break;
					}
				}
				if ((Integer.parseInt(service.cardInfo.getTrack2Length())<=0)
						|| (service.cardInfo.getEncTrack2().equals(""))
						|| Integer.parseInt(service.cardInfo.getTrack2Length()) == 255) {
					service.searchCard();
					msgs = service.callback.textMessage("刷卡失败,请重新刷卡");
					service.callback.sendMessage(msgs);
					msgs = service.callback.statusMessage("刷卡失败,请重新刷卡");
					service.callback.sendMessage(msgs);
					break;
				}
				// Pay types other than 0, 1, 4 and 5 only store the card and memo.
				service.handler.sendEmptyMessage(7);
			} else if (service.payType == 5) {

				if (service.cardNumber.length() > 0) {
					if (service.cardInfo.getMaskedPan().equals(service.cardNumber)) {
						msgs = service.callback.textMessage("支付银行卡不能与收款银行卡相同");
						service.callback.sendMessage(msgs);
						msgs = service.callback.statusMessage("支付银行卡不能与收款银行卡相同");
						service.callback.sendMessage(msgs);
						service.activity.finish();
						break;
					}
				}
				if ((Integer.parseInt(service.cardInfo.getTrack2Length())<=0)
						|| (service.cardInfo.getEncTrack2().equals(""))
						|| Integer.parseInt(service.cardInfo.getTrack2Length()) == 255) {
					service.searchCard();
					msgs = service.callback.textMessage("刷卡失败,请重新刷卡");
					service.callback.sendMessage(msgs);
					msgs = service.callback.statusMessage("刷卡失败,请重新刷卡");
					service.callback.sendMessage(msgs);
					break;
				}
				BluetoothSignIn.handleCardInfo(service);
			}
			break;
		// A read failure only shows the retry text; unlike the track-2 rejects, it does not call
		// searchCard again.
		case 39:// 读卡失败
			Log.e("TyPosBtDfbService", (String) msg.obj);
			msgs = service.callback.textMessage("刷卡失败,请重新刷卡");
			service.callback.sendMessage(msgs);
			msgs = service.callback.statusMessage("刷卡失败,请重新刷卡");
			service.callback.sendMessage(msgs);
			break;
		// Runs the same checks as message 37, pay type by pay type, so a change to one case needs
		// the same change in the other.
		case 40: {// 读卡成功
			Log.e("TyPosBtDfbService", "");
			service.cardInfo = (EncryptedCardData) msg.obj;
			service.cardInfo.setMemo(service.memo);
			if (service.payType == 0) {
				if (service.cardNumber.length() > 0) {
					if (service.cardInfo.getMaskedPan().equals(service.cardNumber)) {
						msgs = service.callback.textMessage("支付银行卡不能与收款银行卡相同");
						service.callback.sendMessage(msgs);
						msgs = service.callback.statusMessage("支付银行卡不能与收款银行卡相同");
						service.callback.sendMessage(msgs);
						service.activity.finish();
						break;
					}
				}
				if ((Integer.parseInt(service.cardInfo.getTrack2Length()) <= 0)
						|| (service.cardInfo.getEncTrack2().equals(""))
						|| (Integer.parseInt(service.cardInfo.getTrack2Length()) == 255)) {
					service.searchCard();
					msgs = service.callback.textMessage("刷卡失败,请重新刷卡");
					service.callback.sendMessage(msgs);
					msgs = service.callback.statusMessage("刷卡失败,请重新刷卡");
					service.callback.sendMessage(msgs);
					break;
				}
				BluetoothSignIn.handleCardInfo(service);
			} else if (service.payType == 1) {
				if ((Integer.parseInt(service.cardInfo.getTrack2Length()) <= 0)
						|| (service.cardInfo.getEncTrack2().equals(""))
						|| (Integer.parseInt(service.cardInfo.getTrack2Length()) == 255)) {
					service.searchCard();
					msgs = service.callback.textMessage("刷卡失败,请重新刷卡");
					service.callback.sendMessage(msgs);
					msgs = service.callback.statusMessage("刷卡失败,请重新刷卡");
					service.callback.sendMessage(msgs);
					break;
				}
				BluetoothSignIn.handleCardInfo(service);
			} else if (service.payType == 4) {
				if (service.cardNumber.length() > 0) {
					if (service.cardInfo.getMaskedPan().equals(service.cardNumber)) {
						msgs = service.callback.textMessage("支付银行卡不能与收款银行卡相同");
						service.callback.sendMessage(msgs);
						msgs = service.callback.statusMessage("支付银行卡不能与收款银行卡相同");
						service.callback.sendMessage(msgs);
						service.activity.finish();
						break;
					}
				}
				if ((Integer.parseInt(service.cardInfo.getTrack2Length()) <= 0)
						|| (service.cardInfo.getEncTrack2().equals(""))
						|| (Integer.parseInt(service.cardInfo.getTrack2Length()) == 255)) {
					service.searchCard();
					msgs = service.callback.textMessage("刷卡失败,请重新刷卡");
					service.callback.sendMessage(msgs);
					msgs = service.callback.statusMessage("刷卡失败,请重新刷卡");
					service.callback.sendMessage(msgs);
					break;
				}
				// This break leaves only the inner switch, which the break below would do anyway.
				service.handler.sendEmptyMessage(7);
				break;
			} else if (service.payType == 5) {
				if (service.cardNumber.length() > 0) {
					if (service.cardInfo.getMaskedPan().equals(service.cardNumber)) {
						msgs = service.callback.textMessage("支付银行卡不能与收款银行卡相同");
						service.callback.sendMessage(msgs);
						msgs = service.callback.statusMessage("支付银行卡不能与收款银行卡相同");
						service.callback.sendMessage(msgs);
						service.activity.finish();
						break;
					}
				}
				if ((Integer.parseInt(service.cardInfo.getTrack2Length()) <= 0)
						|| (service.cardInfo.getEncTrack2().equals(""))
						|| (Integer.parseInt(service.cardInfo.getTrack2Length()) == 255)) {
					service.searchCard();
					msgs = service.callback.textMessage("刷卡失败,请重新刷卡");
					service.callback.sendMessage(msgs);
					msgs = service.callback.statusMessage("刷卡失败,请重新刷卡");
					service.callback.sendMessage(msgs);
					break;
				}
				BluetoothSignIn.handleCardInfo(service);
			}
			break;
		}
		}
	}
}
