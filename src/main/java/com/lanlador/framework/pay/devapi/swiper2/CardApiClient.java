/*
 * A reader driver for one screen. The constructor copies the order details out of the params map,
 * and openDevice creates the controller with an EmvSwipeListener, applies any saved auto-config,
 * builds the PIN dialog in mode 2 and, if a reader is present, reads its KSN. Card data comes back
 * through the listener into procOnServer, which builds an EncryptedCardData and, by type, returns
 * it to the caller (3), queries (1), verifies (4) or opens the payment page (0 or 5). Screen
 * messages all go through the SwipeMessenger, and closeDevice dismisses the dialogs and cancels
 * the card check.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;

import com.bbpos.emvswipe.EmvSwipeController;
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

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Drives an EmvSwipe audio reader: mode 1 reads its KSN for binding, mode 2 checks it against the
 * bound device, checks a card, collects the PIN and routes the card data according to type.
 * EmvSwipeListener handles the reader's callbacks.
 */
public final class CardApiClient extends DeviceApi {
    /**
     * The SharedPreferences file that holds the reader's auto-config under the key settings;
     * openDevice, saveConfig and clearConfig all use it.
     */
    private static final String CONFIG = "emvswipe_config";

    Activity activity;
    /**
     * Set once by the constructor; only mode 2 builds the PIN dialog and lets searchCard start a
     * card check.
     */
    int mode;
    SwipeMessenger handler;
    PayGateway cardApi;
    EmvSwipeController controller;
    ProgressDialog progressDialog;
    String settings;
    /**
     * Starts empty; procOnServer copies it into each card record as the KSN.
     */
    String posId = "";
    String amount = "";
    /**
     * Chooses where procOnServer sends the card: 1 query, 3 back to the caller, 4 verify, 0 and 5
     * the payment page; any other value does nothing once the checks pass.
     */
    int type;
    int fromAct;
    String tradeNo;
    /**
     * Null between cards; once set, it marks that the tracks have arrived, so the next state-0
     * call is taken as the PIN.
     */
    EncryptedCardData cardInfo;
    Dialog pinDialog;
    EditText pinEdit;
    KeyboardController keyboard;
    Hashtable emvParams = new Hashtable();
    private EmvSwipeListener listener;
    private String cardNumber = "";
    private String memo = "";

    public CardApiClient(Activity activity, int mode, SwipeMessenger handler, Map params) {
        this.activity = activity;
        this.mode = mode;
        this.handler = handler;
        this.cardApi = AppEnv.getInstance().cacheStore;
        // Each value passes through String.valueOf, so a number or a string both work; parseInt
        // throws if fromAct or type is not numeric.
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
            this.amount = String.valueOf(params.get("price"));
        }
        if (params.containsKey("cardnumber")) {
            this.cardNumber = String.valueOf(params.get("cardnumber"));
        }
        if (params.containsKey("memo")) {
            this.memo = String.valueOf(params.get("memo"));
        }
    }

    @Override
    public final void openDevice() {
        handler.sendMessage(handler.stateMessage(1));
        listener = new EmvSwipeListener(this);
        controller = EmvSwipeController.getInstance(activity, listener);
        // A config saved in an earlier run is applied before any reader command is sent.
        settings = activity.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).getString("settings", null);
        if (settings != null) {
            controller.setAutoConfig(settings);
        }
        // Only mode 2 asks for a PIN, so the dialog and keyboard are built only in that mode.
        if (mode == 2) {
            pinDialog = new Dialog(activity);
            pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pinDialog.setContentView(R.layout.pin_dialog_com_lanlador_framework);
            pinDialog.setCancelable(false);
            pinEdit = (EditText) pinDialog.findViewById(R.id.edPwd_com_lanlador_framework);
            keyboard = new KeyboardController(activity, pinEdit,
                    (MyKeyboardView) pinDialog.findViewById(R.id.keyboard_view_com_lanlador_framework));
        }
        // With no reader present, only the insert prompt is shown and nothing is read.
        if (controller.isDevicePresent()) {
            startCheck();
        } else {
            handler.sendMessage(handler.statusMessage("请插入刷卡器..."));
        }
    }

    /** Reads the reader's KSN; EmvSwipeListener.onReturnKsn binds or checks it. */
    final void startCheck() {
        handler.sendMessage(handler.statusMessage("读取中，请稍候..."));
        controller.getKsn();
    }

    /** After a reader error: reads the KSN again, which leads back to the card check. */
    final void resetDevice() {
        // Does nothing before openDevice or after closeDevice, while controller is null.
        if (controller != null) {
            // Cancels any pending card check before reading again, so the old check is not left
            // running.
            controller.cancelCheckCard();
            startCheck();
        }
    }

    final void restoreAudioControl() {
        activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
    }

    final void saveConfig(String config) {
        activity.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit().putString("settings", config).commit();
    }

    final void clearConfig() {
        activity.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit().remove("settings").commit();
    }

    @Override
    public final boolean isConnected() {
        // False before openDevice and after closeDevice, because controller is null then.
        return controller != null && controller.isDevicePresent();
    }

    @Override
    public final void connectDevice() {
        handler.sendMessage(handler.statusMessage("请插入刷卡器..."));
        handler.sendMessage(handler.stateMessage(1));
    }

    @Override
    public final void getKsn() {
        startCheck();
    }

    @Override
    public final void searchCard() {
        if (mode == 2) {
            // Clearing cardInfo first makes the next state-0 data count as tracks, not as a PIN.
            cardInfo = null;
            controller.checkCard();
        } else {
            Log.w("EmvSwipeService", "invaild logic");
        }
    }

    /**
     * A swipe's PIN (cardInfo already holds the tracks) is made into a PIN block here; a chip card's
     * PIN goes back to the reader. The PIN must be exactly 6 digits.
     */
    @Override
    public final void enterPin() {
        String pin = pinEdit.getText().toString();
        if (pin.trim().equals("") || pin.length() != 6) {
            // Rejected input clears the field and keeps the dialog open for another try.
            UiEnv.showMessage(activity, "请正确输入密码");
            pinEdit.setText("");
            return;
        }
        pinDialog.dismiss();
        // cardInfo is set here only after swipe tracks have arrived, so it tells a swipe from a
        // chip card.
        if (cardInfo != null) {
            Map data = new HashMap();
            data.put("epb", pin);
            data.put("encWorkingKey", cardInfo.getEncWorkingKey());
            procOnServer(0, data);
        } else {
            controller.sendPinEntryResult(pin);
        }
    }

    /**
     * State 0 carries swipe data and comes twice: first the tracks (a PIN is then asked for, except
     * for type 3), then the PIN ("epb"). State 1 carries the chip card's online data.
     */
    final void procOnServer(int state, Map data) {
        if (state == 0) {
            // First state-0 call, carrying the tracks; type 3 keeps only the masked PAN and memo
            // and goes straight on to the checks without asking for a PIN.
            if (cardInfo == null) {
                cardInfo = new EncryptedCardData();
                cardInfo.setMemo(memo);
                cardInfo.setMaskedPan((String) data.get("maskedPAN"));
                if (type != 3) {
                    cardInfo.setKsn(posId);
                    cardInfo.setEncWorkingKey((String) data.get("encWorkingKey"));
                    cardInfo.setEncTrack2((String) data.get("encTrack2"));
                    cardInfo.setEncTrack3((String) data.get("encTrack3"));
                    cardInfo.setTrack2Length((String) data.get("track2Length"));
                    cardInfo.setTrack3Length((String) data.get("track3Length"));
                    cardInfo.setExpiryDate((String) data.get("expiryDate"));
                    // Returns before the checks; they run on the second call, after the PIN block
                    // has been added.
                    listener.onRequestPinEntry();
                    return;
                }
            } else {
                // The first 16 hex digits (8 bytes) of the working key become the DES key.
                cardInfo.setEncPin(PinBlockUtils.buildPinBlock(cardInfo.getMaskedPan(), (String) data.get("epb"),
                        cardInfo.getEncWorkingKey().substring(0, 16)));
            }
        } else {
            cardInfo = new EncryptedCardData();
            cardInfo.setMemo(memo);
            cardInfo.setKsn(posId);
            cardInfo.setEncWorkingKey((String) data.get("encWorkingKey"));
            cardInfo.setEncTrack2((String) data.get("encTrack2Eq"));
            cardInfo.setEncTrack3("");
            // The length is the string length of the encrypted track, or "0" when it is missing;
            // either an empty track or a missing one gives 0 and is refused below.
            cardInfo.setTrack2Length(cardInfo.getEncTrack2() == null ? "0" : String.valueOf(cardInfo.getEncTrack2().length()));
            cardInfo.setTrack3Length("0");
            cardInfo.setMaskedPan((String) data.get("maskedPAN"));
            cardInfo.setExpiryDate("");
            cardInfo.setEmvTag14((String) data.get("5F24"));
            // 5F34 is given a leading zero, so a value of 01 is stored as 001; when the tag is
            // absent the field is empty.
            cardInfo.setEmvTag23(data.get("5F34") == null ? "" : "0" + (String) data.get("5F34"));
            cardInfo.setEmvTag55((String) data.get("encOnlineMessage"));
        }
        // A missing or empty PAN counts as a bad read: the card check restarts and the screen is
        // told to try again.
        if (cardInfo.getMaskedPan() == null || cardInfo.getMaskedPan().equals("")) {
            searchCard();
            handler.sendMessage(handler.textMessage("刷卡失败,请重新刷卡"));
            handler.sendMessage(handler.statusMessage("刷卡失败,请重新刷卡"));
            handler.sendMessage(handler.stateMessage(2));
            return;
        }
        // Type 3 hands the record back to the calling screen with result code 273 and skips the
        // same-card and track checks.
        if (type == 3) {
            Intent intent = activity.getIntent();
            intent.putExtra("cardinfo", cardInfo);
            activity.setResult(273, intent);
            activity.finish();
            return;
        }
        // Refused when the paying card's masked PAN equals the cardnumber passed in; type 1 is
        // exempt, and an empty cardnumber skips this test.
        if (type != 1 && cardNumber.length() > 0 && cardInfo.getMaskedPan().equals(cardNumber)) {
            handler.sendMessage(handler.textMessage("支付银行卡不能与收款银行卡相同"));
            handler.sendMessage(handler.statusMessage("支付银行卡不能与收款银行卡相同"));
            activity.finish();
        } else if (Integer.parseInt(cardInfo.getTrack2Length()) <= 0 || cardInfo.getEncTrack2().equals("")
                || Integer.parseInt(cardInfo.getTrack2Length()) == 255) {
            // Reached when the track 2 length is 0 or less or exactly 255, or the encrypted track
            // is empty; this counts as a failed read, so the card check starts again.
            searchCard();
            handler.sendMessage(handler.textMessage("刷卡失败,请重新刷卡"));
            handler.sendMessage(handler.statusMessage("刷卡失败,请重新刷卡"));
        } else if (type == 1) {
            // Type 1 runs a query task with no arguments, while type 4 runs a verify task that is
            // given the masked PAN.
            new CardQueryTask(this, activity, "正在加载", "获取数据失败").execute(new String[0]);
        } else if (type == 4) {
            new CardVerifyTask(this, activity, "正在加载", "获取数据失败").execute(new String[] {cardInfo.getMaskedPan()});
        } else if (type == 0 || type == 5) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("cardinfo", cardInfo);
            bundle.putString("pric", amount);
            bundle.putString("trade_no", tradeNo);
            if (type == 5) {
                bundle.putInt("goAct", 37);
            }
            // Type 5 opens page 85 with goAct 37, type 0 opens page 37 directly, and this screen
            // finishes either way.
            UiEnv.openPage(type == 5 ? 85 : 37, bundle);
            activity.finish();
        }
    }

    @Override
    public final void closeDevice() {
        // Each part is checked before it is closed, so closeDevice can run before openDevice or
        // twice without error.
        if (pinDialog != null && pinDialog.isShowing()) {
            pinDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (controller != null) {
            controller.cancelCheckCard();
            // Setting controller to null makes isConnected return false and resetDevice do nothing
            // afterwards.
            controller = null;
        }
    }
}
