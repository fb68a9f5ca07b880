/*
 * Drives an audio-jack card reader for a payment or reader-binding screen. openDevice connects the
 * driver and builds the PIN dialog. connectDevice, getKsn, signDevTpk and searchCard hand work to
 * background threads that share this object's fields, and card data comes back through onCardData.
 * The working order is connect, read the serial number, sign in with working keys when needed,
 * then search for a card. Each worker checks its busy flag and falls back to connectDevice when
 * the reader is not connected. payType then routes a finished card to another page, to uiHandler,
 * or back to the calling activity as a result.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;

import com.lanlador.framework.pay.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.devapi.DeviceApi;
import com.lanlador.framework.pay.devapi.SwipeMessenger;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.util.KeyboardController;
import com.lanlador.framework.widget.MyKeyboardView;
import com.newland.mtypex.audioport.AudioPortV100ConnParams;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Set;

public final class CardSwipeController extends DeviceApi {

   private HeadsetPlugReceiver headsetReceiver;
   private int isAccountPay;
   CardEventListener cardListener;
   Activity activity;
   /**
    * Filled in two stages by onCardData: the first call stores track data, and a later call, with
    * the object already present, adds the PIN block.
    */
   EncryptedCardData cardInfo;
   Dialog dialog;
   /**
    * Set by openDevice and cleared by closeDevice; isConnected and the worker threads dereference
    * it, so openDevice must have run first.
    */
   DeviceDriver device;
   int fromAct;
   String lastMessage;
   SwipeMessenger messenger;
   /**
    * Mode 1 binds a reader by its serial number; mode 2 is the payment path with the PIN dialog,
    * sign-in and card search.
    */
   int mode;
   EditText pinInput;
   KeyboardController pinKeyboard;
   int swipeState;
   String tradeNo;
   PayGateway settings;
   String price = "";
   /**
    * Payee card number; types 0, 4 and 5 reject a card whose masked PAN equals it exactly.
    */
   String receiveCardNumber = "";
   String memo = "";
   /**
    * Reader serial number, cut to 16 characters by SerialNumberThread2 and copied into card data
    * and the session.
    */
   String ksn = "";

   /**
    * Selects the flow after a read. Types 0 and 5 open a follow-up page, 4 runs CardInfoLoadTask,
    * 1 leads to QueryCardTask, and 3 only captures card data and returns it to the caller. A
    * missing type key leaves 0.
    */
   int payType;
   /**
    * Busy flags for the serial, sign-in and search threads; each thread sets its own on entry and
    * clears it in finally.
    */
   public boolean fetchingSerial = false;
   public boolean signingIn = false;
   public boolean searchingCard = false;
   SimpleDateFormat timestampFormat = new SimpleDateFormat("yyMMddHHmmss");
   /**
    * The handler's implicit Handler() constructor binds to the looper of the thread building the
    * controller, so construction must happen on a thread with a looper, normally the UI thread.
    */
   Handler uiHandler = new CardSwipeHandler(this);

   /**
    * Reads optional entries from param. Numeric keys are parsed from their string form, so "abc"
    * throws NumberFormatException. A missing key leaves ints at 0, price, cardnumber and memo
    * empty, and tradeNo null.
    */
   public CardSwipeController(Activity activity, int mode, SwipeMessenger messenger, Map param) {
      super();
      this.activity = activity;
      this.mode = mode;
      this.messenger = messenger;
      this.settings = AppEnv.getInstance().cacheStore;
      if (param.containsKey("fromAct")) {
         fromAct = Integer.parseInt(String.valueOf(param.get("fromAct")));
      }

      if (param.containsKey("trade_no")) {
         tradeNo = String.valueOf(param.get("trade_no"));
      }

      if (param.containsKey("type")) {
         payType = Integer.parseInt(String.valueOf(param.get("type")));
      }

      if (param.containsKey("price")) {
         price = String.valueOf(param.get("price"));
      }

      if (param.containsKey("isAccountpay")) {
         isAccountPay = Integer.parseInt(String.valueOf(param.get("isAccountpay")));
      }

      if (param.containsKey("cardnumber")) {
         receiveCardNumber = String.valueOf(param.get("cardnumber"));
      }

      if (param.containsKey("memo")) {
         memo = String.valueOf(param.get("memo"));
      }
   }

   // cardType 0 is a magnetic stripe card, 1 a chip card; once card data is stored, a further call carries the PIN block
   static void onCardData(CardSwipeController owner, int cardType, Map data) {
      for (String key : (Set<String>) data.keySet()) {
         new StringBuilder(String.valueOf(key)).append("-").append((String) data.get(key));
      }

      if (cardType == 0) {
         // First call for this card: store track data, ask the listener for the PIN and return
         // early. Type 3 stores only the masked PAN and falls through to the routing below.
         if (owner.cardInfo == null) {
            owner.cardInfo = new EncryptedCardData();
            owner.cardInfo.setMemo(owner.memo);
            if (owner.payType != 3) {
               owner.cardInfo.setKsn(owner.ksn);
               owner.cardInfo.setEncTrack2((String) data.get("encTrack2"));
               owner.cardInfo.setEncTrack3((String) data.get("encTrack3"));
               owner.cardInfo.setTrack2Length((String) data.get("track2Length"));
               owner.cardInfo.setTrack3Length((String) data.get("track3Length"));
               owner.cardInfo.setMaskedPan((String) data.get("PAN"));
               owner.cardInfo.setExpiryDate((String) data.get("expiryDate"));
               owner.cardListener.onPasswordInput(0, owner.cardInfo.getMaskedPan());
               return;
            }
            owner.cardInfo.setMaskedPan((String) data.get("PAN"));
         } else {
            owner.cardInfo.setEncPin((String) data.get("epb"));
         }
      } else {
         if (cardType != 1) {
            owner.messenger.sendMessage(owner.messenger.textMessage("错误的银行卡类型"));
            Log.w("NewlandEmvSwiperService", "invaild logic");
            owner.activity.finish();
            return;
         }
         if (owner.cardInfo == null) {
            owner.cardInfo = new EncryptedCardData();
            owner.cardInfo.setMemo(owner.memo);
            if (owner.payType != 3) {
               owner.cardInfo.setKsn(owner.ksn);
               // The track-2 length is the string length of the encrypted equivalent, so a
               // 40-character value gives "40" and a missing one gives "0".
               owner.cardInfo.setEncTrack2((String) data.get("encTrack2Eq"));
               owner.cardInfo.setEncTrack3("");
               if (owner.cardInfo.getEncTrack2() != null) {
                  owner.cardInfo.setTrack2Length(String.valueOf(owner.cardInfo.getEncTrack2().length()));
               } else {
                  owner.cardInfo.setTrack2Length("0");
               }
               owner.cardInfo.setTrack3Length("0");
               owner.cardInfo.setMaskedPan((String) data.get("maskedPAN"));
               owner.cardInfo.setExpiryDate("");
               owner.cardInfo.setEmvTag14((String) data.get("5F24"));
               // EMV tag 5F34, the PAN sequence number, gets a leading zero, so "01" becomes
               // "001"; a missing tag stores an empty string.
               owner.cardInfo.setEmvTag23(data.get("5F34") == null ? "" : "0" + (String) data.get("5F34"));
               owner.cardInfo.setEmvTag55((String) data.get("encOnlineMessage"));
               owner.cardListener.onPasswordInput(1, owner.cardInfo.getMaskedPan());
               return;
            }
            owner.cardInfo.setMaskedPan((String) data.get("maskedPAN"));
         } else {
            owner.cardInfo.setEncPin((String) data.get("epb"));
         }
      }

      // Reached once the card is complete; a missing or empty masked PAN restarts the search and
      // posts state 2.
      if (owner.cardInfo.getMaskedPan() != null && !owner.cardInfo.getMaskedPan().equals("")) {
         if (owner.payType == 0) {
            if (owner.receiveCardNumber.length() > 0 && owner.cardInfo.getMaskedPan().equals(owner.receiveCardNumber)) {
               owner.messenger.sendMessage(owner.messenger.textMessage("支付银行卡不能与收款银行卡相同"));
               owner.messenger.sendMessage(owner.messenger.statusMessage("支付银行卡不能与收款银行卡相同"));
               owner.activity.finish();
            } else if (Integer.parseInt(owner.cardInfo.getTrack2Length()) > 0 && !owner.cardInfo.getEncTrack2().equals("") && Integer.parseInt(owner.cardInfo.getTrack2Length()) != 255) {
               // Message 8 makes CardSwipeHandler call onSwipeSuccess on its looper thread.
               owner.uiHandler.sendEmptyMessage(8);
            } else {
               owner.searchCard();
               owner.messenger.sendMessage(owner.messenger.textMessage("刷卡失败,请重新刷卡"));
               owner.messenger.sendMessage(owner.messenger.statusMessage("刷卡失败,请重新刷卡"));
            }
         } else if (owner.payType == 1) {
            if (Integer.parseInt(owner.cardInfo.getTrack2Length()) > 0 && !owner.cardInfo.getEncTrack2().equals("") && Integer.parseInt(owner.cardInfo.getTrack2Length()) != 255) {
               owner.uiHandler.sendEmptyMessage(8);
            } else {
               owner.searchCard();
               owner.messenger.sendMessage(owner.messenger.textMessage("刷卡失败,请重新刷卡"));
               owner.messenger.sendMessage(owner.messenger.statusMessage("刷卡失败,请重新刷卡"));
            }
         } else if (owner.payType == 3) {
            // Type 3 returns the card to the caller on the activity's own starting intent with
            // result code 273.
            Intent intent = owner.activity.getIntent();
            intent.putExtra("cardinfo", owner.cardInfo);
            owner.activity.setResult(273, intent);
            owner.activity.finish();
         } else if (owner.payType == 4) {
            // Type 4 checks the payee card like type 0, but gives a valid card to CardInfoLoadTask
            // with the masked PAN instead of posting message 8.
            if (owner.receiveCardNumber.length() > 0 && owner.cardInfo.getMaskedPan().equals(owner.receiveCardNumber)) {
               owner.messenger.sendMessage(owner.messenger.textMessage("支付银行卡不能与收款银行卡相同"));
               owner.messenger.sendMessage(owner.messenger.statusMessage("支付银行卡不能与收款银行卡相同"));
               owner.activity.finish();
            } else if (Integer.parseInt(owner.cardInfo.getTrack2Length()) > 0 && !owner.cardInfo.getEncTrack2().equals("") && Integer.parseInt(owner.cardInfo.getTrack2Length()) != 255) {
               (new CardInfoLoadTask(owner, owner.activity, "正在加载", "获取数据失败")).execute(new String[]{owner.cardInfo.getMaskedPan()});
            } else {
               owner.searchCard();
               owner.messenger.sendMessage(owner.messenger.textMessage("刷卡失败,请重新刷卡"));
               owner.messenger.sendMessage(owner.messenger.statusMessage("刷卡失败,请重新刷卡"));
            }
         } else if (owner.payType == 5) {
            if (owner.receiveCardNumber.length() > 0 && owner.cardInfo.getMaskedPan().equals(owner.receiveCardNumber)) {
               owner.messenger.sendMessage(owner.messenger.textMessage("支付银行卡不能与收款银行卡相同"));
               owner.messenger.sendMessage(owner.messenger.statusMessage("支付银行卡不能与收款银行卡相同"));
               owner.activity.finish();
            } else if (Integer.parseInt(owner.cardInfo.getTrack2Length()) > 0 && !owner.cardInfo.getEncTrack2().equals("") && Integer.parseInt(owner.cardInfo.getTrack2Length()) != 255) {
               owner.uiHandler.sendEmptyMessage(8);
            } else {
               owner.searchCard();
               owner.messenger.sendMessage(owner.messenger.textMessage("刷卡失败,请重新刷卡"));
               owner.messenger.sendMessage(owner.messenger.statusMessage("刷卡失败,请重新刷卡"));
            }
         }
      } else {
         owner.searchCard();
         owner.messenger.sendMessage(owner.messenger.textMessage("刷卡失败,请重新刷卡"));
         owner.messenger.sendMessage(owner.messenger.statusMessage("刷卡失败,请重新刷卡"));
         owner.messenger.sendMessage(owner.messenger.stateMessage(2));
      }
   }

   /**
    * Reached through handler message 8. Types 0 and 4 open page 37 with the card, the price under
    * "pric" and the trade number; type 5 opens page 85 with the same data plus goAct 37. Each of
    * these then finishes the activity. Type 1 posts message 6, which starts QueryCardTask, and
    * other types do nothing.
    */
   static void onSwipeSuccess(CardSwipeController owner) {
      if (owner.payType != 0 && owner.payType != 4) {
         if (owner.payType == 1) {
            owner.uiHandler.sendEmptyMessage(6);
         } else if (owner.payType == 5) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("cardinfo", owner.cardInfo);
            bundle.putString("pric", owner.price);
            bundle.putString("trade_no", owner.tradeNo);
            bundle.putInt("goAct", 37);
            UiEnv.getInstance().openPage(85, bundle);
            owner.activity.finish();
         }
      } else {
         Bundle bundle = new Bundle();
         bundle.putSerializable("cardinfo", owner.cardInfo);
         bundle.putString("pric", owner.price);
         bundle.putString("trade_no", owner.tradeNo);
         UiEnv.getInstance().openPage(37, bundle);
         owner.activity.finish();
      }
   }

   @Override
   public final void openDevice() {
      this.messenger.sendMessage(this.messenger.stateMessage(1));
      this.cardListener = new CardEventListener(this);
      this.device = DeviceControllerImpl.create("com.newland.me.ME11Driver");
      this.device.connect(this.activity, "com.newland.me.ME11Driver", new AudioPortV100ConnParams(), new ConnectionCloseListener2(this));
      this.headsetReceiver = new HeadsetPlugReceiver(this);
      if (mode == 2) {
         this.dialog = new Dialog(this.activity);
         this.dialog.requestWindowFeature(1);
         this.dialog.setContentView(R.layout.pin_dialog_com_lanlador_framework);
         this.dialog.setCancelable(false);
         this.dialog.findViewById(R.id.btnCancel_com_lanlador_framework).setOnClickListener(new CancelClickListener(this));
         this.pinInput = (EditText) this.dialog.findViewById(R.id.edPwd_com_lanlador_framework);
         this.pinKeyboard = new KeyboardController(this.activity, this.pinInput, (MyKeyboardView) this.dialog.findViewById(R.id.keyboard_view_com_lanlador_framework));
         Method method;
         // Mode 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN.
         this.activity.getWindow().setSoftInputMode(3);

         // keep the system keyboard hidden so only the custom PIN keyboard is used
         try {
            // The method is found by reflection; any failure is caught and only printed, leaving
            // the field's focus behaviour as it was.
            method = this.pinInput.getClass().getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(this.pinInput, false);
         } catch (SecurityException e) {
            e.printStackTrace();
         } catch (NoSuchMethodException e) {
            e.printStackTrace();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      IntentFilter filter = new IntentFilter();
      filter.addAction("android.intent.action.HEADSET_PLUG");
      this.activity.registerReceiver(this.headsetReceiver, filter);
      this.messenger.sendMessage(this.messenger.statusMessage("请插入刷卡器..."));
   }

   @Override
   public final void signDevTpk(String pinKeyHex, String dataKeyHex) {
      // Sign-in only applies to mode 2; the key strings need at least 40 hex characters, as
      // DeviceSignInThread2 slices them.
      if (this.mode == 2) {
         (new DeviceSignInThread2(this, pinKeyHex, dataKeyHex)).start();
      } else {
         Log.w("NewlandEmvSwiperService", "invalid logic");
      }

   }

   @Override
   public final boolean isConnected() {
      // Throws NullPointerException if openDevice has not run or closeDevice has cleared device.
      return this.device.isConnected();
   }

   @Override
   public final void connectDevice() {
      // Posts the reading prompt and busy state 1, then lets the messenger run
      // DeviceConnectCallback, which completes the connection and fetches the serial number.
      this.messenger.sendMessage(this.messenger.statusMessage("读取中，请稍候..."));
      this.messenger.sendMessage(this.messenger.stateMessage(1));
      this.messenger.runConnect(new DeviceConnectCallback(this));
   }

   /**
    * Each call starts a new thread, which returns at once if another serial read is in progress.
    */
   @Override
   public final void getKsn() {
      (new SerialNumberThread2(this)).start();
   }

   @Override
   public final void searchCard() {
      // Only mode 2 searches; other modes only log.
      if (this.mode == 2) {
         (new CardSearchThread(this)).start();
      } else {
         Log.w("NewlandEmvSwiperService", "invalid logic");
      }

   }

   @Override
   public final void enterPin() {
      // Accepts exactly six characters that are not all blank, such as "123456". "12345" or six
      // spaces clears the field and shows the re-enter prompt.
      if (!this.pinInput.getText().toString().trim().equals("") && this.pinInput.getText().toString().length() == 6) {
         this.cardListener.submitPinBlock();
      } else {
         UiEnv.getInstance().showMessage(this.activity, "请正确输入密码");
         this.pinInput.setText("");
      }

   }

   @Override
   public final void closeDevice() {
      // Once device is null, further calls do nothing; isConnected and the workers then need
      // openDevice again.
      if (this.device != null) {
         this.device.powerOff();
         this.device.close();
         this.device = null;
      }

   }
}
