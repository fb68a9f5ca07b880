/*
 * Drives a Bluetooth card reader through one payment flow. openDevice turns Bluetooth on and
 * builds the reader, card listener and scan dialog, then either shows the dialog or reads the
 * device serial. SerialNumberThread, DeviceSignInThread and CardReadThread share this object's
 * fields and busy flags. They post numbered messages to handler, so dialog, task and page work
 * runs on the thread that created the service. onCardRead turns reader results into an
 * EncryptedCardData, checks them per payType, and either restarts the card read or continues
 * through openPayPage; closeDevice leaves cardReader and scanDialog null.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.devapi.DeviceApi;
import com.lanlador.framework.pay.devapi.SwipeMessenger;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.newland.me.DeviceManager;

import java.util.Map;
import java.util.Set;

public final class BtDfbService extends DeviceApi {
    /**
     * Mode 1 reads the serial and opens page 5. Mode 2 checks the session, and it is the only mode
     * in which signDevTpk and searchCard do any work.
     */
    int mode;
    SwipeMessenger messenger;
    DeviceDriver cardReader;
    BluetoothScanDialog scanDialog;
    /**
     * Set only by closeDevice. openDevice checks it inside its Bluetooth enable loop and again
     * before it builds the reader.
     */
    private boolean cancelled = false;
    CardTransferListener cardListener;
    String price = "";
    String cardNumber = "";
    String memo = "";
    /**
     * Filled by SerialNumberThread from the reader. It is copied into card data as the KSN and
     * passed to DeviceApi.setSession after sign-in.
     */
    String serialNumber = "";
    /**
     * Busy flags for the worker threads. Each thread returns at once if its flag is already set,
     * and clears the flag when it ends.
     */
    public boolean serialRunning = false;
    public boolean signInRunning = false;
    public boolean cardSearching = false;
    public boolean paying = false;
    /**
     * Built by onCardRead. For a swiped card, whether it is null tells the first (track) call
     * apart from the later PIN call.
     */
    EncryptedCardData cardInfo;
    /**
     * Made with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * constructing this service, and every posted message is handled there.
     */
    Handler handler = new BtServiceHandler(this);
    Activity activity;
    int fromAct;
    String tradeNo;
    /**
     * Read from the "type" entry and 0 when that entry is absent. It selects the read amount, the
     * post-read checks and the next page.
     */
    int payType;
    private int isAccountPay;
    PayGateway payParams;

    /**
     * Copies optional entries from map. Absent keys leave price, cardNumber and memo as "" and the
     * ints at 0. Numeric entries go through Integer.parseInt, so a non-numeric value throws
     * NumberFormatException out of the constructor.
     */
    public BtDfbService(final Activity activity, final int mode, final SwipeMessenger messenger, final Map map) {
        this.activity = activity;
        this.mode = mode;
        this.messenger = messenger;
        this.payParams = AppEnv.getInstance().cacheStore;
        if (map.containsKey("fromAct")) {
            this.fromAct = Integer.parseInt(String.valueOf(map.get("fromAct")));
        }
        if (map.containsKey("trade_no")) {
            this.tradeNo = String.valueOf(map.get("trade_no"));
        }
        if (map.containsKey("type")) {
            this.payType = Integer.parseInt(String.valueOf(map.get("type")));
        }
        if (map.containsKey("price")) {
            this.price = String.valueOf(map.get("price"));
        }
        if (map.containsKey("isAccountpay")) {
            this.isAccountPay = Integer.parseInt(String.valueOf(map.get("isAccountpay")));
        }
        if (map.containsKey("cardnumber")) {
            this.cardNumber = String.valueOf(map.get("cardnumber"));
        }
        if (map.containsKey("memo")) {
            this.memo = String.valueOf(map.get("memo"));
        }
    }

    // cardType 0: magnetic stripe card, 1: IC card
    static void onCardRead(final BtDfbService service, final int cardType, final Map map) {
        for (String key : (Set<String>) map.keySet()) {
            new StringBuilder(String.valueOf(key)).append("-").append((String) map.get(key));
        }
        // A swiped card (0) takes two calls. The first, with cardInfo null, stores memo, KSN and
        // track fields, asks cardListener for the PIN with AcctHashId and returns. A later
        // cardType 0 call finds cardInfo set and only stores epb as the encrypted PIN before the
        // checks below. With payType 3 the first call stores just the masked PAN and goes straight
        // to the checks.
        if (cardType == 0) {
            if (service.cardInfo == null) {
                service.cardInfo = new EncryptedCardData();
                service.cardInfo.setMemo(service.memo);
                if (service.payType != 3) {
                    service.cardInfo.setKsn(service.serialNumber);
                    service.cardInfo.setEncTrack2((String) map.get("encTrack2"));
                    service.cardInfo.setEncTrack3((String) map.get("encTrack3"));
                    service.cardInfo.setTrack2Length((String) map.get("track2Length"));
                    service.cardInfo.setTrack3Length((String) map.get("track3Length"));
                    service.cardInfo.setMaskedPan((String) map.get("PAN"));
                    service.cardInfo.setExpiryDate((String) map.get("expiryDate"));
                    service.cardListener.requestPin((String) map.get("AcctHashId"));
                    return;
                }
                service.cardInfo.setMaskedPan((String) map.get("PAN"));
            } else {
                service.cardInfo.setEncPin((String) map.get("epb"));
            }
        } else {
            if (cardType != 1) {
                service.messenger.sendMessage(service.messenger.textMessage("错误的银行卡类型"));
                Log.w("NewlandBtDfbService", "invaild logic");
                service.activity.finish();
                return;
            }
            // A chip card (1) arrives in one call, so cardInfo is rebuilt every time with track,
            // EMV and encrypted PIN fields together.
            service.cardInfo = new EncryptedCardData();
            service.cardInfo.setMemo(service.memo);
            service.cardInfo.setKsn(service.serialNumber);
            service.cardInfo.setEncTrack2((String) map.get("encTrack2Eq"));
            service.cardInfo.setEncTrack3("");
            if (service.cardInfo.getEncTrack2() != null) {
                // Track 2 length is the character count of encTrack2Eq, so a 38-character string
                // gives "38". A null value gives "0", which later forces a re-read.
                service.cardInfo.setTrack2Length(String.valueOf(service.cardInfo.getEncTrack2().length()));
            } else {
                service.cardInfo.setTrack2Length("0");
            }
            service.cardInfo.setTrack3Length("0");
            service.cardInfo.setMaskedPan((String) map.get("maskedPAN"));
            service.cardInfo.setExpiryDate("");
            service.cardInfo.setEmvTag14((String) map.get("5F24"));
            // Tag 5F34 gets a leading zero, so "1" becomes "01"; an absent tag becomes "".
            service.cardInfo.setEmvTag23(map.get("5F34") == null ? "" : "0" + (String) map.get("5F34"));
            service.cardInfo.setEmvTag55((String) map.get("encOnlineMessage"));
            service.cardInfo.setEncPin((String) map.get("epb"));
        }
        // An empty or null masked PAN counts as a failed read: the card search restarts and state
        // 2 is reported.
        if (service.cardInfo.getMaskedPan() != null && !service.cardInfo.getMaskedPan().equals("")) {
            // PayTypes 0, 4 and 5 reject a card whose masked PAN equals a non-empty cardNumber and
            // finish the activity; payType 1 skips that check. A read passes only when track 2
            // length parses above 0, is not 255, and encTrack2 is non-empty; otherwise searchCard
            // restarts. For example "0" restarts the read, while "38" with data passes. Any other
            // payType does nothing here.
            if (service.payType == 0) {
                if (service.cardNumber.length() > 0 && service.cardInfo.getMaskedPan().equals(service.cardNumber)) {
                    service.messenger.sendMessage(service.messenger.textMessage("支付银行卡不能与收款银行卡相同"));
                    service.messenger.sendMessage(service.messenger.statusMessage("支付银行卡不能与收款银行卡相同"));
                    service.activity.finish();
                } else if (Integer.parseInt(service.cardInfo.getTrack2Length()) > 0 && !service.cardInfo.getEncTrack2().equals("")
                        && Integer.parseInt(service.cardInfo.getTrack2Length()) != 255) {
                    // Message 8 runs openPayPage on the handler's thread.
                    service.handler.sendEmptyMessage(8);
                } else {
                    service.searchCard();
                    service.messenger.sendMessage(service.messenger.textMessage("刷卡失败,请重新刷卡"));
                    service.messenger.sendMessage(service.messenger.statusMessage("刷卡失败,请重新刷卡"));
                }
            } else if (service.payType == 1) {
                if (Integer.parseInt(service.cardInfo.getTrack2Length()) > 0 && !service.cardInfo.getEncTrack2().equals("")
                        && Integer.parseInt(service.cardInfo.getTrack2Length()) != 255) {
                    service.handler.sendEmptyMessage(8);
                } else {
                    service.searchCard();
                    service.messenger.sendMessage(service.messenger.textMessage("刷卡失败,请重新刷卡"));
                    service.messenger.sendMessage(service.messenger.statusMessage("刷卡失败,请重新刷卡"));
                }
            } else if (service.payType == 3) {
                // PayType 3 returns cardInfo to the caller in the activity's intent with result
                // code 273 instead of opening a page.
                Intent intent = service.activity.getIntent();
                intent.putExtra("cardinfo", service.cardInfo);
                service.activity.setResult(273, intent);
                service.activity.finish();
            } else if (service.payType == 4) {
                if (service.cardNumber.length() > 0 && service.cardInfo.getMaskedPan().equals(service.cardNumber)) {
                    service.messenger.sendMessage(service.messenger.textMessage("支付银行卡不能与收款银行卡相同"));
                    service.messenger.sendMessage(service.messenger.statusMessage("支付银行卡不能与收款银行卡相同"));
                    service.activity.finish();
                } else if (Integer.parseInt(service.cardInfo.getTrack2Length()) > 0 && !service.cardInfo.getEncTrack2().equals("")
                        && Integer.parseInt(service.cardInfo.getTrack2Length()) != 255) {
                    // PayType 4 posts message 7, which starts VerifyCardTask with the masked PAN
                    // instead of opening the pay page directly.
                    service.handler.sendEmptyMessage(7);
                } else {
                    service.searchCard();
                    service.messenger.sendMessage(service.messenger.textMessage("刷卡失败,请重新刷卡"));
                    service.messenger.sendMessage(service.messenger.statusMessage("刷卡失败,请重新刷卡"));
                }
            } else if (service.payType == 5) {
                if (service.cardNumber.length() > 0 && service.cardInfo.getMaskedPan().equals(service.cardNumber)) {
                    service.messenger.sendMessage(service.messenger.textMessage("支付银行卡不能与收款银行卡相同"));
                    service.messenger.sendMessage(service.messenger.statusMessage("支付银行卡不能与收款银行卡相同"));
                    service.activity.finish();
                } else if (Integer.parseInt(service.cardInfo.getTrack2Length()) > 0 && !service.cardInfo.getEncTrack2().equals("")
                        && Integer.parseInt(service.cardInfo.getTrack2Length()) != 255) {
                    service.handler.sendEmptyMessage(8);
                } else {
                    service.searchCard();
                    service.messenger.sendMessage(service.messenger.textMessage("刷卡失败,请重新刷卡"));
                    service.messenger.sendMessage(service.messenger.statusMessage("刷卡失败,请重新刷卡"));
                }
            }
        } else {
            service.searchCard();
            service.messenger.sendMessage(service.messenger.textMessage("刷卡失败,请重新刷卡"));
            service.messenger.sendMessage(service.messenger.statusMessage("刷卡失败,请重新刷卡"));
            service.messenger.sendMessage(service.messenger.stateMessage(2));
        }
    }

    /**
     * Picks the step after a card passes. PayTypes 0 and 4 open page 37, and payType 5 opens page
     * 85 with goAct 37; each passes cardinfo, price under "pric" and trade_no, then finishes the
     * activity. PayType 1 posts message 6 to start QueryTask, and other payTypes do nothing.
     */
    static void openPayPage(final BtDfbService service) {
        if (service.payType != 0 && service.payType != 4) {
            if (service.payType == 1) {
                service.handler.sendEmptyMessage(6);
            } else if (service.payType == 5) {
                final Bundle bundle = new Bundle();
                bundle.putSerializable("cardinfo", service.cardInfo);
                bundle.putString("pric", service.price);
                bundle.putString("trade_no", service.tradeNo);
                bundle.putInt("goAct", 37);
                UiEnv.getInstance();
                UiEnv.openPage(85, bundle);
                service.activity.finish();
            }
        } else {
            final Bundle bundle = new Bundle();
            bundle.putSerializable("cardinfo", service.cardInfo);
            bundle.putString("pric", service.price);
            bundle.putString("trade_no", service.tradeNo);
            UiEnv.getInstance();
            UiEnv.openPage(37, bundle);
            service.activity.finish();
        }
    }

    @Override
    public final void openDevice() {
        final BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without a Bluetooth adapter no reader is created; the user is told and the activity
        // finishes.
        if (defaultAdapter == null) {
            this.messenger.sendMessage(this.messenger.textMessage("本机没有找到蓝牙硬件或驱动"));
            this.activity.finish();
            return;
        }
        // Makes up to three enable attempts, one second apart. It stops early once the adapter is
        // on or closeDevice has run, and it sleeps on the calling thread.
        for (int n = 0; !defaultAdapter.isEnabled() && n < 3 && !this.cancelled; ++n) {
            this.messenger.sendMessage(this.messenger.textMessage("正在打开蓝牙设备,请稍候..."));
            Log.i("NewlandBtDfbService", "wait enable bluetooth device," + n);
            defaultAdapter.enable();
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Checking cancelled again keeps a close that came during the wait from being followed by
        // reader setup.
        if (!this.cancelled) {
            if (!defaultAdapter.isEnabled()) {
                this.messenger.sendMessage(this.messenger.textMessage("打开蓝牙设备失败"));
                this.activity.finish();
            } else {
                // cardListener and scanDialog must exist before connectDevice or getKsn run.
                // Message 4 shows the dialog, and the read threads hand cardListener to the
                // reader.
                this.cardReader = DeviceControllerImpl.create("com.newland.me.ME3xDriver");
                this.cardListener = new CardTransferListener(this);
                this.scanDialog = new BluetoothScanDialog(this.activity, this.cardReader, this.handler);
                this.scanDialog.setOnCancelListener(new BtCancelListener(this));
                if (!this.isConnected()) {
                    this.connectDevice();
                } else {
                    // In mode 1 a reader that is already connected is powered off and given one
                    // second before its serial is read.
                    if (this.mode == 1) {
                        this.cardReader.powerOff();
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                    }
                    this.getKsn();
                }
            }
        }
    }

    @Override
    public final void signDevTpk(final String s, final String s2) {
        // The first argument becomes DeviceSignInThread's PIN key hex and the second its data key
        // hex. Outside mode 2 only a warning is logged.
        if (this.mode == 2) {
            new DeviceSignInThread(this, s, s2).start();
        } else {
            Log.w("NewlandBtDfbService", "invalid logic");
        }
    }

    @Override
    public final boolean isConnected() {
        // Needs cardReader to have been set by openDevice and not yet cleared by closeDevice.
        return this.cardReader.getConnState() == DeviceManager.DeviceConnState.CONNECTED;
    }

    @Override
    public final void connectDevice() {
        // Posting message 4 makes the dialog show on the handler's thread even when a worker
        // thread calls this.
        this.messenger.sendMessage(this.messenger.statusMessage("正在搜索蓝牙..."));
        this.messenger.sendMessage(this.messenger.stateMessage(1));
        this.handler.sendEmptyMessage(4);
    }

    @Override
    public final void getKsn() {
        // Every call starts a new thread; if one is already running, serialRunning makes the new
        // one return at once.
        new SerialNumberThread(this).start();
    }

    @Override
    public final void searchCard() {
        if (this.mode == 2) {
            new CardReadThread(this).start();
        } else {
            Log.w("NewlandBtDfbService", "invalid logic");
        }
    }

    @Override
    public final void closeDevice() {
        // Setting cancelled first stops an openDevice that is still waiting for Bluetooth. Both
        // fields are null afterwards, so anything using cardReader needs openDevice again.
        this.cancelled = true;
        if (this.cardReader != null) {
            this.cardReader.powerOff();
            this.cardReader = null;
        }
        if (this.scanDialog != null) {
            this.scanDialog.dismiss();
            this.scanDialog = null;
        }
    }
}
