/*
 * Runs one card-reading session on a Bluetooth card reader. openDevice switches Bluetooth on and
 * creates the reader controller, listener and progress dialog, then either starts a connection or
 * reads device info at once. handleCardData takes swiped or chip data and builds an
 * EncryptedCardData, asking for a PIN after a first magnetic swipe unless type is 3. It then
 * checks track 2 and the receiving card, and either restarts card search or posts a message to
 * CardReaderHandler. The handler, both query tasks and the dialog cancel listener read this
 * session's package-private fields, so cardInfo, type, price, tradeNo, activity and callback are
 * state shared across them.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.bbpos.wisepad.WisePadController;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.devapi.DeviceApi;
import com.lanlador.framework.pay.devapi.SwipeMessenger;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.EncryptedCardData;

import java.util.Hashtable;
import java.util.Map;

public final class BbposCardSession extends DeviceApi {

    /**
     * Built by handleCardData and read by the handler and both query tasks; it is set to null
     * whenever a read is rejected, so the next read starts a fresh record.
     */
    EncryptedCardData cardInfo;
    ProgressDialogHelper dialog;
    Activity activity;
    /**
     * 1 makes openDevice drop and rebuild an existing Bluetooth link; only 2 lets searchCard start
     * a card check.
     */
    int mode;
    SwipeMessenger callback;
    PayGateway payService;
    WisePadController padController;
    /**
     * Chooses the flow after a good read: 0, 4 and 5 also reject a card equal to cardNumber, 3
     * hands the card back as the activity result, and 0, 1, 4 and 5 continue through handler
     * messages; it stays 0 when the map has no type key.
     */
    int type;
    String price;
    String tradeNo;
    int fromActivity;
    /**
     * Set only by closeDevice and never cleared, so a closed session stays closed; openDevice
     * checks it in and after its Bluetooth loop.
     */
    private boolean cancelled = false;
    private int accountPay;
    String cardNumber;
    String memo;
    /**
     * The same options go to both checkCard and startPinEntry.
     */
    Hashtable checkParams;
    String keySerial;

    /**
     * A missing key leaves its field at the default: empty string for price, cardNumber and memo,
     * null for tradeNo and 0 for the ints. A numeric key whose value is not an integer string
     * makes Integer.parseInt throw NumberFormatException.
     */
    public BbposCardSession(Activity activity, int mode, SwipeMessenger callback, Map map) {
        this.price = "";
        this.cardNumber = "";
        this.memo = "";
        this.keySerial = "";
        this.reading = false;
        this.checking = false;
        this.connecting = false;
        // Handler's no-argument constructor binds to the Looper of the thread that builds the
        // session, so that thread must have one.
        this.handler = new CardReaderHandler(this);
        this.activity = activity;
        this.mode = mode;
        this.callback = callback;
        this.payService = AppEnv.getInstance().cacheStore;
        if (map.containsKey("fromAct")) {
            this.fromActivity = Integer.parseInt(String.valueOf(map.get("fromAct")));
        }
        if (map.containsKey("trade_no")) {
            this.tradeNo = String.valueOf(map.get("trade_no"));
        }
        if (map.containsKey("type")) {
            this.type = Integer.parseInt(String.valueOf(map.get("type")));
        }
        if (map.containsKey("price")) {
            this.price = String.valueOf(map.get("price"));
        }
        if (map.containsKey("isAccountpay")) {
            this.accountPay = Integer.parseInt(String.valueOf(map.get("isAccountpay")));
        }
        if (map.containsKey("cardnumber")) {
            this.cardNumber = String.valueOf(map.get("cardnumber"));
        }
        if (map.containsKey("memo")) {
            this.memo = String.valueOf(map.get("memo"));
        }
        this.checkParams = new Hashtable();
        this.checkParams.put("emvOption", WisePadController.EmvOption.START);
        this.checkParams.put("checkCardMode", WisePadController.CheckCardMode.SWIPE_OR_INSERT);
    }

    // cardKind 0: magnetic stripe data, 1: chip card data
    void handleCardData(int cardKind, Map map) {
        // Magnetic data comes in two calls. The first, with cardInfo null, records the encrypted
        // tracks and asks the pad for a PIN. The second, with cardInfo set, adds the PIN block and
        // appends the second working key after a pipe, so keys K1 then K2 give K1|K2.
        if (cardKind == 0) {
            if (this.cardInfo == null) {
                this.cardInfo = new EncryptedCardData();
                this.cardInfo.setMemo(this.memo);
                // Type 3 keeps only memo and masked PAN, skips PIN entry and goes straight to the
                // checks below.
                if (this.type != 3) {
                    this.cardInfo.setKsn(this.keySerial);
                    this.cardInfo.setEncWorkingKey((String) map.get("encWorkingKey"));
                    this.cardInfo.setEncTrack2((String) map.get("encTrack2"));
                    this.cardInfo.setEncTrack3((String) map.get("encTrack3"));
                    this.cardInfo.setTrack2Length((String) map.get("track2Length"));
                    this.cardInfo.setTrack3Length((String) map.get("track3Length"));
                    this.cardInfo.setMaskedPan((String) map.get("PAN"));
                    this.cardInfo.setExpiryDate((String) map.get("expiryDate"));
                    // Returning here defers the track and card checks until the PIN call arrives.
                    this.padController.startPinEntry(this.checkParams);
                    return;
                }
                this.cardInfo.setMaskedPan((String) map.get("PAN"));
            } else {
                this.cardInfo.setEncPin((String) map.get("epb"));
                this.cardInfo.setEncWorkingKey(String.valueOf(this.cardInfo.getEncWorkingKey()) + "|"
                        + (String) map.get("encWorkingKey"));
            }
        } else {
            // Any cardKind other than 0 or 1 ends the activity.
            if (cardKind != 1) {
                this.callback.sendMessage(this.callback.textMessage("错误的银行卡类型"));
                Log.w("BbposBtDfbService", "invaild logic");
                this.activity.finish();
                return;
            }
            // Chip data always replaces any earlier cardInfo and needs no second call.
            this.cardInfo = new EncryptedCardData();
            this.cardInfo.setMemo(this.memo);
            this.cardInfo.setKsn(this.keySerial);
            this.cardInfo.setEncWorkingKey((String) map.get("encWorkingKey"));
            this.cardInfo.setEncTrack2((String) map.get("encTrack2Eq"));
            this.cardInfo.setEncTrack3("");
            if (this.cardInfo.getEncTrack2() != null) {
                // The length is that of the encrypted string, so a 40-character encTrack2Eq gives
                // "40". A missing value gives "0", which the check below rejects.
                this.cardInfo.setTrack2Length(String.valueOf(this.cardInfo.getEncTrack2().length()));
            } else {
                this.cardInfo.setTrack2Length("0");
            }
            this.cardInfo.setTrack3Length("0");
            this.cardInfo.setMaskedPan((String) map.get("maskedPAN"));
            this.cardInfo.setExpiryDate("");
            this.cardInfo.setEmvTag14((String) map.get("5F24"));
            // A leading zero is added, so "01" becomes "001"; a missing tag gives an empty string.
            this.cardInfo.setEmvTag23(map.get("5F34") == null ? "" : "0" + (String) map.get("5F34"));
            this.cardInfo.setEmvTag55((String) map.get("encOnlineMessage"));
        }
        // An empty or missing masked PAN discards the read, restarts card search and also sends
        // state 2.
        if (this.cardInfo.getMaskedPan() != null && !this.cardInfo.getMaskedPan().equals("")) {
            if (this.type == 0) {
                // An empty cardNumber skips the same-card check.
                if (this.cardNumber.length() > 0 && this.cardInfo.getMaskedPan().equals(this.cardNumber)) {
                    this.callback.sendMessage(this.callback.textMessage("支付银行卡不能与收款银行卡相同"));
                    this.callback.sendMessage(this.callback.statusMessage("支付银行卡不能与收款银行卡相同"));
                    this.activity.finish();
                } else if (Integer.parseInt(this.cardInfo.getTrack2Length()) > 0
                        && !this.cardInfo.getEncTrack2().equals("")
                        && Integer.parseInt(this.cardInfo.getTrack2Length()) != 255) {
                    // Track 2 passes only when its length parses above zero and is not 255, and
                    // the encrypted track is non-empty. For example, length "37" goes on, while
                    // "0" or "255" falls to the retry branch.
                    this.handler.sendEmptyMessage(8);
                } else {
                    // cardInfo is cleared before searchCard so the next read builds a new record;
                    // searchCard does nothing unless mode is 2.
                    this.cardInfo = null;
                    this.searchCard();
                    this.callback.sendMessage(this.callback.textMessage("刷卡失败,请重新刷卡"));
                    this.callback.sendMessage(this.callback.statusMessage("刷卡失败,请重新刷卡"));
                }
            } else if (this.type == 1) {
                // Type 1 skips the same-card check.
                if (Integer.parseInt(this.cardInfo.getTrack2Length()) > 0
                        && !this.cardInfo.getEncTrack2().equals("")
                        && Integer.parseInt(this.cardInfo.getTrack2Length()) != 255) {
                    this.handler.sendEmptyMessage(8);
                } else {
                    this.cardInfo = null;
                    this.searchCard();
                    this.callback.sendMessage(this.callback.textMessage("刷卡失败,请重新刷卡"));
                    this.callback.sendMessage(this.callback.statusMessage("刷卡失败,请重新刷卡"));
                }
            } else if (this.type == 3) {
                // The card goes back through the activity's own intent with result code 273.
                Intent intent = this.activity.getIntent();
                intent.putExtra("cardinfo", this.cardInfo);
                this.activity.setResult(273, intent);
                this.activity.finish();
            } else if (this.type == 4) {
                if (this.cardNumber.length() > 0 && this.cardInfo.getMaskedPan().equals(this.cardNumber)) {
                    this.callback.sendMessage(this.callback.textMessage("支付银行卡不能与收款银行卡相同"));
                    this.callback.sendMessage(this.callback.statusMessage("支付银行卡不能与收款银行卡相同"));
                    this.activity.finish();
                } else if (Integer.parseInt(this.cardInfo.getTrack2Length()) > 0
                        && !this.cardInfo.getEncTrack2().equals("")
                        && Integer.parseInt(this.cardInfo.getTrack2Length()) != 255) {
                    // Type 4 posts 7, which runs CardVerifyTask3 first, instead of 8.
                    this.handler.sendEmptyMessage(7);
                } else {
                    this.cardInfo = null;
                    this.searchCard();
                    this.callback.sendMessage(this.callback.textMessage("刷卡失败,请重新刷卡"));
                    this.callback.sendMessage(this.callback.statusMessage("刷卡失败,请重新刷卡"));
                }
            } else if (this.type == 5) {
                if (this.cardNumber.length() > 0 && this.cardInfo.getMaskedPan().equals(this.cardNumber)) {
                    this.callback.sendMessage(this.callback.textMessage("支付银行卡不能与收款银行卡相同"));
                    this.callback.sendMessage(this.callback.statusMessage("支付银行卡不能与收款银行卡相同"));
                    this.activity.finish();
                } else if (Integer.parseInt(this.cardInfo.getTrack2Length()) > 0
                        && !this.cardInfo.getEncTrack2().equals("")
                        && Integer.parseInt(this.cardInfo.getTrack2Length()) != 255) {
                    this.handler.sendEmptyMessage(8);
                } else {
                    this.cardInfo = null;
                    this.searchCard();
                    this.callback.sendMessage(this.callback.textMessage("刷卡失败,请重新刷卡"));
                    this.callback.sendMessage(this.callback.statusMessage("刷卡失败,请重新刷卡"));
                }
            }
        } else {
            this.cardInfo = null;
            this.searchCard();
            this.callback.sendMessage(this.callback.textMessage("刷卡失败,请重新刷卡"));
            this.callback.sendMessage(this.callback.statusMessage("刷卡失败,请重新刷卡"));
            this.callback.sendMessage(this.callback.stateMessage(2));
        }
    }

    @Override
    public final void openDevice() {
        // Thread.sleep runs on the calling thread, so this can block about three seconds while
        // Bluetooth comes on, plus one more in mode 1.
        final BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            this.callback.sendMessage(this.callback.textMessage("本机没有找到蓝牙硬件或驱动"));
            this.activity.finish();
            return;
        } else {
            // Each pass calls enable and waits one second; the loop ends early once the adapter is
            // on or cancelled is set.
            int i = 0;
            // Try to switch Bluetooth on, up to three times
            while (!defaultAdapter.isEnabled() && i < 3 && !this.cancelled) {
                this.callback.sendMessage(this.callback.textMessage("正在打开蓝牙设备,请稍候..."));
                Log.i("BbposBtDfbService", "wait enable bluetooth device," + i);
                defaultAdapter.enable();
                i++;
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // A cancel during the wait returns without finishing the activity.
            if (this.cancelled) {
                return;
            }
            if (!defaultAdapter.isEnabled()) {
                this.callback.sendMessage(this.callback.textMessage("打开蓝牙设备失败"));
                this.activity.finish();
                return;
            }
            // These are created only after Bluetooth is on and in this order, since the dialog
            // needs the controller and the handler.
            this.listener = new BbposControllerListener(this);
            this.padController = WisePadController.getInstance(this.activity.getApplication(), this.listener);
            this.dialog = new ProgressDialogHelper(this.activity, this.padController, this.handler);
            this.dialog.setOnCancelListener(new DialogCancelListener(this));
            // connectDevice only posts message 4, which shows the dialog.
            if (!padController.isDevicePresent()) {
                this.connectDevice();
                return;
            }
            // Mode 1 stops the current link and waits a second before connecting again.
            if (this.mode == 1) {
                this.padController.stopBTv2();
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
                this.connectDevice();
                return;
            }
            // A present device in any other mode reads device info right away.
            this.getKsn();
        }
    }

    @Override
    public final boolean isConnected() {
        // Needs openDevice first, since padController is set there and cleared by closeDevice.
        return padController.isDevicePresent();
    }

    @Override
    public final void connectDevice() {
        // This only reports status; the handler shows the dialog on message 4.
        this.callback.sendMessage(this.callback.statusMessage("正在搜索蓝牙..."));
        this.callback.sendMessage(this.callback.stateMessage(1));
        this.handler.sendEmptyMessage(4);
    }

    @Override
    public final void getKsn() {

        try {
            // The flag skips a second request while one is running; finally clears it on every
            // path, including a caught exception.
            if (!this.reading) {
                this.reading = true;
                this.callback.sendMessage(this.callback.statusMessage("读取中，请稍候..."));
                this.padController.getDeviceInfo();
                this.reading = false;
            }
        } catch (Exception ex) {
            this.reading = false;
            ex.printStackTrace();
            return;
        } finally {
            this.reading = false;
        }
    }

    @Override
    public final void searchCard() {

        // Only mode 2 may start a card check.
        if (this.mode != 2) {
            Log.w("BbposBtDfbService", "invaild logic");
            return;
        }
        try {
            // Same guard as getKsn, with the flag cleared on every path.
            if (!this.checking) {
                this.checking = true;
                this.padController.checkCard(this.checkParams);
                this.checking = false;
            }
        } catch (Exception ex) {
            this.checking = false;
            ex.printStackTrace();
            return;
        } finally {
            this.checking = false;
        }
    }

    @Override
    public final void closeDevice() {
        // Set first so a running openDevice loop stops.
        this.cancelled = true;
        if (this.padController != null) {
            // After the controller is dropped, further reads need openDevice again.
            this.padController.cancelCheckCard();
            this.padController.stopScanBTv2();
            this.padController = null;
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    public boolean reading;
    public boolean checking;
    public boolean connecting;
    private BbposControllerListener listener;
    Handler handler;


}
