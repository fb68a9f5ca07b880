/*
 * Drives a card reader over Bluetooth through WisePadController. openDevice switches Bluetooth on,
 * creates the controller with a SwiperListener, and then either asks the user to connect or reads
 * device info; in mode 2 it also builds a PIN dialog with an in-app keyboard. Card reads arrive in
 * handleCardData, which fills the shared cardInfo from swipe track data (state 0) or chip tag data
 * (state 1); a second state-0 call from enterPin adds the PIN block. Depending on type, the result
 * is checked against cardNumber, posted to the SwiperHandler, returned to the calling activity, or
 * the read is restarted. closeDevice sets cancelled, which stops the Bluetooth wait loop, and
 * releases the controller and the dialogs.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.bbpos.wisepad.WisePadController;
import com.lanlador.framework.pay.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.PinBlockUtils;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.devapi.DeviceApi;
import com.lanlador.framework.pay.devapi.SwipeMessenger;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.util.KeyboardController;
import com.lanlador.framework.widget.MyKeyboardView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public final class BbposEmvSwiper extends DeviceApi {
	WisePadController padController;
	private SwiperListener wisePadListener;
	ProgressDialogHelper progressDialog;
	/**
	 * Set only by closeDevice; openDevice checks it to leave the Bluetooth wait loop early and to
	 * skip all later setup.
	 */
	private boolean cancelled = false;
	String price = "";
	private String cardNumber = "";
	private String memo = "";
	
	Dialog dialog;
	
	String serialNo = "";
	public boolean reading = false;
	public boolean checking = false;
	public boolean busy = false;
	
	/**
	 * 1 hands the typed PIN to the controller; 0 builds the PIN block locally in handleCardData;
	 * any other value ends the activity in enterPin.
	 */
	int pinStage = 0;
	
	Activity activity;
	/**
	 * Mode 1 restarts an already present Bluetooth link before connecting; mode 2 is the only mode
	 * that builds the PIN dialog and lets searchCard start a read.
	 */
	int mode;
	SwipeMessenger messenger;
	PayGateway payConfig;
	/**
	 * Built by handleCardData and set back to null after a failed read, so the next state-0 call
	 * starts a new card instead of adding a PIN.
	 */
	EncryptedCardData cardInfo;
	
	int fromAct;
	
	String tradeNo;
	
	/**
	 * Selects the route after a read in handleCardData and gotoNextPage; with 3, only the PAN is
	 * kept and the card goes straight back to the caller.
	 */
	int type;
	EditText pinEdit;
	KeyboardController keyboard;
	
	/**
	 * Passed to checkCard: start the EMV flow and accept either a swipe or an inserted card.
	 */
	Hashtable checkOptions;
	
	private int isAccountPay;
	
	/**
	 * Each optional key is read through String.valueOf, so fromAct, type and isAccountpay may hold
	 * any object whose text is an integer, and a non-numeric text throws NumberFormatException.
	 * Missing keys keep the defaults: empty strings, zero ints and a null tradeNo.
	 */
	public BbposEmvSwiper(Activity activity, int mode, SwipeMessenger messenger, Map params) {
		this.activity = activity;
		this.mode = mode;
		this.messenger = messenger;
		this.payConfig = AppEnv.getInstance().cacheStore;
		
		if (params.containsKey("fromAct")) {
			this.fromAct = Integer.parseInt(String.valueOf(params.get("fromAct")));
		}
		if (params.containsKey("trade_no")) {
			this.tradeNo = String.valueOf(params.get("trade_no"));
		}

		if (params.containsKey("type")) {
			this.type = Integer.parseInt(String.valueOf(params.get("type")));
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
		
		this.checkOptions = new Hashtable();
		this.checkOptions.put("emvOption", WisePadController.EmvOption.START);
		this.checkOptions.put("checkCardMode", WisePadController.CheckCardMode.SWIPE_OR_INSERT);
	}
	
	// --- 打开设备 ---
	@Override
	public void openDevice() {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			messenger.sendMessage(messenger.textMessage("本机没有找到蓝牙硬件或驱动"));
			activity.finish();
		} else {
			int count = 0;
			// At most three enable attempts, one second apart; the loop ends early once the
			// adapter reports enabled or closeDevice sets cancelled.
			while(bluetoothAdapter.isEnabled() == false && count < 3 && cancelled == false) {
				messenger.sendMessage(messenger.textMessage("正在打开蓝牙设备,请稍候..."));
				Log.i("BbposBlueEmvSwiperService", "wait enable bluetooth device," + count);
				bluetoothAdapter.enable();
				count++;
				
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			// A cancel during the wait leaves without creating the controller and without
			// finishing the activity.
			if (cancelled == false) {
				if (bluetoothAdapter.isEnabled()) {
					wisePadListener = new SwiperListener(this);
					padController = WisePadController.getInstance(activity.getApplication(), wisePadListener);
					
					progressDialog = new ProgressDialogHelper(activity, padController, handler);
					progressDialog.setOnCancelListener(new CancelListener(this));

					// No device present means the user is asked to connect. With a device present,
					// mode 1 stops the link, waits one second and reconnects, and other modes read
					// device info at once.
					if (padController.isDevicePresent() == false) {
						connectDevice();
					} else {
						if (this.mode == 1) {
							padController.stopBTv2();
							
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							connectDevice();
						} else {
							getKsn();
						}
					}
					
					// The dialog is only built here, with cancel disabled; it is not shown by this
					// method.
					if (this.mode == 2) {
						dialog = new Dialog(activity);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				        dialog.setContentView(R.layout.pin_dialog_com_lanlador_framework);
				        dialog.setCancelable(false);
				        
				        dialog.findViewById(R.id.btnCancel_com_lanlador_framework).setOnClickListener(new PinCancelClickListener(this));
				        pinEdit = (EditText) dialog.findViewById(R.id.edPwd_com_lanlador_framework);
						
						keyboard = new KeyboardController(activity, pinEdit, (MyKeyboardView) dialog.findViewById(R.id.keyboard_view_com_lanlador_framework));
						
						activity.getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						);
						// 输入密码时不弹出系统软键盘
						try {
							// setShowSoftInputOnFocus is looked up by reflection; if it is missing
							// or fails, the exception is only printed and the system keyboard may
							// still appear.
							Class<? extends EditText> cls = pinEdit.getClass();
							Method setShowSoftInputOnFocus;
							setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", new Class[] {boolean.class});
							
							setShowSoftInputOnFocus.setAccessible(true);
							setShowSoftInputOnFocus.invoke(pinEdit, false);
							
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					messenger.sendMessage(messenger.textMessage("打开蓝牙设备失败"));
					activity.finish();
				}
			}
		}
	}
	
	@Override
	public boolean isConnected() {
		// Needs padController, which exists only between a successful openDevice and closeDevice.
		return padController.isDevicePresent() ;
	}
	
	@Override
	public void connectDevice() {
		messenger.sendMessage(messenger.statusMessage("请打开系统蓝牙设备,并选择蓝牙手刷"));
		messenger.sendMessage(messenger.stateMessage(1));
		
		// The handler takes over from here with message 4.
		handler.sendEmptyMessage(4);
	}
	
	@Override
	public void getKsn() {
		try {
			// The flag blocks a nested call while getDeviceInfo runs; the finally block clears it
			// even when the call throws.
			if (reading == false) {
				reading = true;
				
				messenger.sendMessage(messenger.statusMessage("读取中，请稍候..."));
				padController.getDeviceInfo();
				
				reading = false;
			}
		} catch (Exception e) {
			reading = false;
			
			e.printStackTrace();
		} finally {
			reading = false;
		}
	}
	
	@Override
	public void searchCard() {
		// Only mode 2 starts a card check; other modes just log a warning.
		if (this.mode == 2) {
			try {
				if (checking == false) {
					checking = true;
					
					padController.checkCard(checkOptions);
					
					checking = false;
				}
			} catch (Exception e) {
				checking = false;
				
				e.printStackTrace();
			} finally {
				checking = false;
			}
		} else {
			Log.w("BbposBlueEmvSwiperService", "invaild logic");
		}
	}
	
	@Override
	public void enterPin() {
		// The PIN must be exactly six characters and must not be blank. For example, "12345" and
		// six spaces are rejected and the field is cleared, while "123456" is accepted.
		if (pinEdit.getText().toString().trim().equals("")
				|| pinEdit.getText().toString().length() != 6) {
			UiEnv.getInstance();
			UiEnv.showMessage(activity, "请正确输入密码");
			
			pinEdit.setText("");
		} else {
			if (pinStage == 1) {
				padController.sendPinEntryResult(pinEdit.getText().toString());
			} else if (pinStage == 0) {
				// Local path: the plain PIN and the working key of the card already read go back
				// into handleCardData, which finds cardInfo set and builds the PIN block.
				Map dic = new HashMap();
				dic.put("epb", pinEdit.getText().toString());
				dic.put("encWorkingKey", cardInfo.getEncWorkingKey());
				
				handleCardData(0, dic);
			} else {
				messenger.sendMessage(messenger.textMessage("错误的银行卡类型"));
				Log.w("BbposBlueEmvSwiperService", "invaild logic");
				
				activity.finish();
			}
		}
	}
	
	/**
	 * The state 0 path is reached twice per swipe: first with track data, when cardInfo is null,
	 * and then with the PIN from enterPin. State 1 replaces cardInfo with chip data in one call.
	 * Both paths meet the checks below, which decide whether to go on, retry or finish.
	 */
	void handleCardData(int state, Map data) {
		for (Object key : data.keySet()) {
			new StringBuilder(String.valueOf(key)).append("-").append((String) data.get((String) key));
		}

		if (state == 0) {
			if (this.cardInfo == null) {
				this.cardInfo = new EncryptedCardData();
				this.cardInfo.setMemo(memo);
				
				if (type != 3) {
					this.cardInfo.setKsn(this.serialNo);
					this.cardInfo.setEncWorkingKey((String) data.get("encWorkingKey"));
					this.cardInfo.setEncTrack2((String) data.get("encTrack2"));
					this.cardInfo.setEncTrack3((String) data.get("encTrack3"));
					this.cardInfo.setTrack2Length((String) data.get("track2Length"));
					this.cardInfo.setTrack3Length((String) data.get("track3Length"));
					this.cardInfo.setMaskedPan((String) data.get("PAN"));
					this.cardInfo.setExpiryDate((String) data.get("expiryDate"));
					// Swipe data stops here to ask for the PIN on the phone; the checks below run
					// only on the later PIN call.
					this.wisePadListener.onRequestPinEntry(WisePadController.PinEntrySource.PHONE);
					
					return;
				} else {
					this.cardInfo.setMaskedPan((String) data.get("PAN"));
				}
			} else {
				// The PIN block uses the masked PAN, the typed PIN and the first 16 characters of
				// the working key; a key shorter than 16 characters makes substring throw.
				String encPin = PinBlockUtils.buildPinBlock(cardInfo.getMaskedPan(), 
						(String) data.get("epb"), cardInfo.getEncWorkingKey().substring(0, 16));
				cardInfo.setEncPin(encPin);
				
				this.cardInfo.setEncWorkingKey(this.cardInfo.getEncWorkingKey());
			}
		} else if (state == 1) {
			this.cardInfo = new EncryptedCardData();
			this.cardInfo.setMemo(memo);
			
			this.cardInfo.setKsn(this.serialNo);
			this.cardInfo.setEncWorkingKey((String) data.get("encWorkingKey"));
			this.cardInfo.setEncTrack2((String) data.get("encTrack2Eq"));
			this.cardInfo.setEncTrack3("");
			
			// The track 2 length is the character count of the encrypted string, so a 48-character
			// value gives "48"; null gives "0".
			if (this.cardInfo.getEncTrack2() != null) {
			     this.cardInfo.setTrack2Length(String.valueOf(this.cardInfo.getEncTrack2().length()));
			} else {
			     this.cardInfo.setTrack2Length("0");
			}
			this.cardInfo.setTrack3Length("0");
			this.cardInfo.setMaskedPan((String) data.get("maskedPAN"));
			this.cardInfo.setExpiryDate("");
			
			this.cardInfo.setEmvTag14((String) data.get("5F24"));
			// Tag 5F34 gets a leading zero, so "1" becomes "01"; a missing tag gives an empty
			// string.
			this.cardInfo.setEmvTag23(data.get("5F34") == null ? "" : "0" + (String) data.get("5F34"));
			this.cardInfo.setEmvTag55((String) data.get("encOnlineMessage"));

		} else {
			messenger.sendMessage(messenger.textMessage("错误的银行卡类型"));
			Log.w("BbposBlueEmvSwiperService", "invaild logic");
			
			activity.finish();
			return;
		}
		
		// A null or empty PAN discards the data, starts a new card check, reports failure and
		// sends state 2.
		if (this.cardInfo.getMaskedPan() != null && !this.cardInfo.getMaskedPan().equals("")) {
			if (type == 0) {
				
				// This check applies only when a receiving card is set. The track 2 data is
				// accepted when its length is above 0 and not 255 and the encrypted text is
				// non-empty; otherwise the read is cleared and restarted.
				if (cardNumber.length() > 0 && cardInfo.getMaskedPan().equals(cardNumber)) {
					messenger.sendMessage(messenger.textMessage("支付银行卡不能与收款银行卡相同"));
					messenger.sendMessage(messenger.statusMessage("支付银行卡不能与收款银行卡相同"));
					activity.finish();
				} else if (Integer.parseInt(cardInfo.getTrack2Length()) > 0
						&& cardInfo.getEncTrack2().equals("") == false 
						&& Integer.parseInt(cardInfo.getTrack2Length()) != 255) {
					
					handler.sendEmptyMessage(8);
				} else {
					searchCard();
					messenger.sendMessage(messenger.textMessage("刷卡失败,请重新刷卡"));
					messenger.sendMessage(messenger.statusMessage("刷卡失败,请重新刷卡"));
					this.cardInfo = null;
				}
			} else if (type == 1) {
				
				if (Integer.parseInt(cardInfo.getTrack2Length()) > 0
						&& cardInfo.getEncTrack2().equals("") == false
						&& Integer.parseInt(cardInfo.getTrack2Length()) != 255) {
					
					handler.sendEmptyMessage(8);
				} else {
					searchCard();
					messenger.sendMessage(messenger.textMessage("刷卡失败,请重新刷卡"));
					messenger.sendMessage(messenger.statusMessage("刷卡失败,请重新刷卡"));
					this.cardInfo = null;
				}
			} else if(type == 3) {
				
				// Type 3 returns the card data in the caller's own intent under "cardinfo" with
				// result code 273 and closes.
				Intent intent = activity.getIntent();
			    intent.putExtra("cardinfo", this.cardInfo);
			    activity.setResult(273, intent);
			    activity.finish();
			} else if (type == 4) {
				if (cardNumber.length() > 0 && cardInfo.getMaskedPan().equals(cardNumber)) {
					messenger.sendMessage(messenger.textMessage("支付银行卡不能与收款银行卡相同"));
					messenger.sendMessage(messenger.statusMessage("支付银行卡不能与收款银行卡相同"));
					activity.finish();
				} else if (Integer.parseInt(cardInfo.getTrack2Length()) > 0
						&& cardInfo.getEncTrack2().equals("") == false
						&& Integer.parseInt(cardInfo.getTrack2Length()) != 255) {
					
					// Type 4 passes the same checks as type 0 but posts message 7 instead of 8.
					handler.sendEmptyMessage(7);
				} else {
					searchCard();
					messenger.sendMessage(messenger.textMessage("刷卡失败,请重新刷卡"));
					messenger.sendMessage(messenger.statusMessage("刷卡失败,请重新刷卡"));
					this.cardInfo = null;
				}
			} else if (type == 5) {
				if (cardNumber.length() > 0 && cardInfo.getMaskedPan().equals(cardNumber)) {
					messenger.sendMessage(messenger.textMessage("支付银行卡不能与收款银行卡相同"));
					messenger.sendMessage(messenger.statusMessage("支付银行卡不能与收款银行卡相同"));
					activity.finish();
				} else if (Integer.parseInt(cardInfo.getTrack2Length()) > 0
						&& cardInfo.getEncTrack2().equals("") == false
						&& Integer.parseInt(cardInfo.getTrack2Length()) != 255) {
					
					handler.sendEmptyMessage(8);
				} else {
					searchCard();
					messenger.sendMessage(messenger.textMessage("刷卡失败,请重新刷卡"));
					messenger.sendMessage(messenger.statusMessage("刷卡失败,请重新刷卡"));
					this.cardInfo = null;
				}
			}
		} else {
			this.cardInfo = null;
			searchCard();
			messenger.sendMessage(messenger.textMessage("刷卡失败,请重新刷卡"));
			messenger.sendMessage(messenger.statusMessage("刷卡失败,请重新刷卡"));
			
			messenger.sendMessage(messenger.stateMessage(2));
		}
	}
	
	// 根据业务类型跳转到下一步
	void gotoNextPage() {
		// Types 0 and 4 open page 37, type 5 opens page 85 with goAct 37, and type 1 posts message
		// 6; other types do nothing. The price travels under the key "pric".
		if (type != 0 && type != 4) {
			if (type == 1) {
				handler.sendEmptyMessage(6);
			} else if (type == 5) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("cardinfo", cardInfo);
				bundle.putString("pric", price);
				bundle.putString("trade_no", tradeNo);
				bundle.putInt("goAct", 37);
				UiEnv.getInstance();
				UiEnv.openPage(85, bundle);
				activity.finish();
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("cardinfo", cardInfo);
			bundle.putString("pric", price);
			bundle.putString("trade_no", tradeNo);
			UiEnv.getInstance();
			UiEnv.openPage(37, bundle);
			activity.finish();
		}
	}
	
	@Override
	public void closeDevice() {
		// The dialog is dismissed first. cancelled is set before the controller is released, so a
		// wait loop still running in openDevice stops instead of building a new controller.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}

		cancelled = true;
		
		if (padController != null) {
			// Stops any pending card check and Bluetooth scan, then drops the controller so later
			// calls see it as closed.
			padController.cancelCheckCard();
			padController.stopScanBTv2();
			padController = null;
		}
		
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * Created during field initialization, before the constructor body runs, so it is ready when
	 * openDevice and connectDevice post to it.
	 */
	Handler handler = new SwiperHandler(this);
}
