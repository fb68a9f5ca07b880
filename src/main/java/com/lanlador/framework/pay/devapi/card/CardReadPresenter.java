/*
 * Drives an audio-jack card reader through one payment or binding screen. openDevice registers for
 * headset plug events and, in mode 2, builds the PIN dialog. connectDevice hands a ConnectCallback
 * to the messenger, and from there the chain runs through getKsn, the serial check, searchCard and
 * the card wait. The PIN typed into the dialog goes through enterPin to the reader, after which
 * validCardData routes the card data in cardInfo by payType. Prompts go through the SwipeMessenger
 * and page changes through MessageHandler. The busy and searching flags are shared with worker
 * threads so that overlapping serial queries or card searches return at once.
 */
package com.lanlador.framework.pay.devapi.card;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.landicorp.comm.link.BasicReader;
import com.landicorp.comm.link.CardType;
import com.landicorp.comm.link.emv.DisplayRequest;
import com.landicorp.robert.comm.api.ConnectionType;
import com.landicorp.robert.comm.api.DeviceInfo;

import java.lang.reflect.Method;
import java.util.Map;

public final class CardReadPresenter extends DeviceApi {
    Dialog pinDialog;
    CardType cardType;
    /**
     * Compared with the card's masked PAN in types 0, 4 and 5. While it stays empty, the same-card
     * rejection never fires.
     */
    String cardNumber = "";
    KeyboardController keyboardHelper;
    private HeadsetReceiver headsetReceiver;
    EncryptedCardData cardInfo;
    BasicReader cardReader;
    /**
     * Kept as text. It is parsed as a double only for payType 0, when the amount is sent to the
     * reader.
     */
    String price = "";
    String memo = "";
    String deviceSn = "";
    Activity activity;
    /**
     * Set and cleared by SerialNumberThread. Public, so other code can see whether a serial query
     * is in progress.
     */
    public boolean serialBusy = false;
    private int accountPay;
    public boolean pinPadVisible = false;
    /**
     * Set and cleared by CardSearchThread. WaitingCardCallback also clears it before searching
     * again.
     */
    public boolean cardSearching = false;
    /**
     * Built during field initialisation, so the no-argument Handler binds to the Looper of the
     * thread that constructs the presenter; messages 5, 6, 8 and 9 run there.
     */
    MessageHandler messageHandler = new MessageHandler(this);
    EditText pinEditText;
    SwipeMessenger messenger;
    PayGateway appConfig;
    /**
     * Selects the branch in validCardData, MessageHandler and the amount logic. Only 0, 1, 3, 4
     * and 5 have branches, and it stays 0 when "type" is absent.
     */
    int payType;
    /**
     * Mode 1 is the binding flow, where the serial opens page 5. Mode 2 is the payment flow with
     * the PIN dialog, card search and key signing.
     */
    int mode;
    DeviceInfo deviceInfo;
    int fromActivity;
    String tradeNo;

    /**
     * Every key in variables is optional: absent keys leave empty strings, zero ints or a null
     * tradeNo. Values go through String.valueOf, so "fromAct", "type" and "isAccountpay" must hold
     * integer text or Integer.parseInt throws NumberFormatException. variables itself must be
     * non-null.
     */
    public CardReadPresenter(Activity activity, int mode, SwipeMessenger messenger, Map variables) {
        this.activity = activity;
        this.mode = mode;
        this.messenger = messenger;
        this.appConfig = AppEnv.getInstance().cacheStore;
        if (variables.containsKey("fromAct")) {
            fromActivity = Integer.parseInt(String.valueOf(variables.get("fromAct")));
        }
        if (variables.containsKey("trade_no")) {
            tradeNo = String.valueOf(variables.get("trade_no"));
        }
        if (variables.containsKey("type")) {
            payType = Integer.parseInt(String.valueOf(variables.get("type")));
        }
        if (variables.containsKey("price")) {
            price = String.valueOf(variables.get("price"));
        }
        if (variables.containsKey("isAccountpay")) {
            accountPay = Integer
                    .parseInt(String.valueOf(variables.get("isAccountpay")));
        }
        if (variables.containsKey("cardnumber")) {
            cardNumber = String.valueOf(variables.get("cardnumber"));
        }
        if (variables.containsKey("memo")) {
            memo = String.valueOf(variables.get("memo"));
        }
        // ConnectCallback later passes this object to the reader's connect, so every connection
        // attempt uses the audio-jack link type.
        deviceInfo = new DeviceInfo();
        deviceInfo.setType(ConnectionType.AUDIOJACK);
    }

    // Checks the read card data and continues according to the pay type
    void validCardData() {
        new StringBuilder("validCardData-cardType:").append(cardType.name());
        // A null or empty masked PAN skips every payType branch. It shows the retry prompt, sets
        // state 2 and searches again.
        if (cardInfo.getMaskedPan() != null && !cardInfo.getMaskedPan().equals("")) {
            // Types 0, 4 and 5 first reject a card whose masked PAN equals the receiving
            // cardNumber and close the activity.
            if (payType == 0) {
                if (cardNumber.length() > 0 && cardInfo.getMaskedPan().equals(cardNumber)) {
                    messenger.sendMessage(messenger.textMessage("支付银行卡不能与收款银行卡相同"));
                    messenger.sendMessage(messenger.statusMessage("支付银行卡不能与收款银行卡相同"));
                    activity.finish();
                } else if (Integer.parseInt(cardInfo.getTrack2Length()) > 0
                        && !cardInfo.getEncTrack2().equals("")
                        && Integer.parseInt(cardInfo.getTrack2Length()) != 255) {
                    // Track 2 is accepted when its length parses above zero and is not 255, and
                    // the encrypted track is non-empty. For example, a length of "37" passes,
                    // while "0" or "255" falls to the retry branch. getTrack2Length must hold
                    // integer text.
                    messageHandler.sendEmptyMessage(8);
                } else {
                    messenger.sendMessage(messenger.textMessage("刷卡失败,请重新刷卡"));
                    messenger.sendMessage(messenger.statusMessage("刷卡失败,请重新刷卡"));
                    searchCard();
                }
            } else if (payType == 1) {
                // Type 1 has no receiving card, so it skips the same-card check. Its message 8
                // turns into message 6, the query.
                if (Integer.parseInt(cardInfo.getTrack2Length()) > 0
                        && !cardInfo.getEncTrack2().equals("")
                        && Integer.parseInt(cardInfo.getTrack2Length()) != 255) {
                    messageHandler.sendEmptyMessage(8);
                } else {
                    messenger.sendMessage(messenger.textMessage("刷卡失败,请重新刷卡"));
                    messenger.sendMessage(messenger.statusMessage("刷卡失败,请重新刷卡"));
                    searchCard();
                }
            } else if (payType == 3) {
                // Type 3 returns the card data to the caller under result code 273 without
                // checking track 2. The activity's own launch intent is reused as the result data.
                Intent intent = activity.getIntent();
                intent.putExtra("cardinfo", cardInfo);
                activity.setResult(273, intent);
                activity.finish();
            } else if (payType == 4) {
                if (cardNumber.length() > 0 && cardInfo.getMaskedPan().equals(cardNumber)) {
                    messenger.sendMessage(messenger.textMessage("支付银行卡不能与收款银行卡相同"));
                    messenger.sendMessage(messenger.statusMessage("支付银行卡不能与收款银行卡相同"));
                    activity.finish();
                } else if (Integer.parseInt(cardInfo.getTrack2Length()) > 0
                        && !cardInfo.getEncTrack2().equals("")
                        && Integer.parseInt(cardInfo.getTrack2Length()) != 255) {
                    // Type 4 checks the card number in a VerifyCardTask instead of posting
                    // message 8.
                    new VerifyCardTask(this, activity, "正在加载", "获取数据失败")
                            .execute(new String[]{cardInfo.getMaskedPan()});
                } else {
                    messenger.sendMessage(messenger.textMessage("刷卡失败,请重新刷卡"));
                    messenger.sendMessage(messenger.statusMessage("刷卡失败,请重新刷卡"));
                    searchCard();
                }
            } else if (payType == 5) {
                // Type 5 uses the same checks as type 0. Only its message 8 target differs: page
                // 85 with goAct 37.
                if (cardNumber.length() > 0 && cardInfo.getMaskedPan().equals(cardNumber)) {
                    messenger.sendMessage(messenger.textMessage("支付银行卡不能与收款银行卡相同"));
                    messenger.sendMessage(messenger.statusMessage("支付银行卡不能与收款银行卡相同"));
                    activity.finish();
                } else if (Integer.parseInt(cardInfo.getTrack2Length()) > 0
                        && !cardInfo.getEncTrack2().equals("")
                        && Integer.parseInt(cardInfo.getTrack2Length()) != 255) {
                    messageHandler.sendEmptyMessage(8);
                } else {
                    messenger.sendMessage(messenger.textMessage("刷卡失败,请重新刷卡"));
                    messenger.sendMessage(messenger.statusMessage("刷卡失败,请重新刷卡"));
                    searchCard();
                }
            }
        } else {
            messenger.sendMessage(messenger.textMessage("刷卡失败,请重新刷卡"));
            messenger.sendMessage(messenger.statusMessage("刷卡失败,请重新刷卡"));
            // State 2 is sent only on this empty-PAN branch, not on the track-2 retries above.
            messenger.sendMessage(messenger.stateMessage(2));
            searchCard();
        }
    }

    @Override
    public void openDevice() {
        // State 1 marks the reader as being prepared. The same state is sent again by
        // connectDevice.
        messenger.sendMessage(messenger.stateMessage(1));
        // The reader is a shared instance initialised with this activity. isConnected and the
        // other calls depend on this assignment, so openDevice must run before them.
        cardReader = BasicReader.getInstance();
        cardReader.init(activity);
        // Created here but registered only at the end of the method. closeDevice unregisters it
        // only when non-null.
        headsetReceiver = new HeadsetReceiver(this);
        if (mode == 2) {
            pinDialog = new Dialog(activity);
            pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pinDialog.setContentView(R.layout.pin_dialog_com_lanlador_framework);
            // The dialog cannot be cancelled by the back key, so the cancel button is the only way
            // out, and that button finishes the whole activity.
            pinDialog.setCancelable(false);
            View btnCancel = pinDialog.findViewById(R.id.btnCancel_com_lanlador_framework);
            btnCancel.setOnClickListener(new CloseClickListener(this));
            pinEditText = (EditText) pinDialog.findViewById(R.id.edPwd_com_lanlador_framework);
            MyKeyboardView keyboardView = (MyKeyboardView) pinDialog.findViewById(R.id.keyboard_view_com_lanlador_framework);
            // Ties the PIN field to the in-dialog keyboard view, so the PIN is typed on that view
            // rather than the system keyboard.
            keyboardHelper = new KeyboardController(activity, pinEditText, keyboardView);

            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Method setSoftInputShownOnFocus;
            try {
                // Uses reflection to call setShowSoftInputOnFocus(false), so focusing the PIN
                // field does not raise the system keyboard. Any failure is only printed, and the
                // field keeps its default focus behaviour.
                setSoftInputShownOnFocus = pinEditText.getClass().getMethod(
                        "setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(pinEditText, false);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Plugging the reader into the audio jack raises ACTION_HEADSET_PLUG, which reaches
        // HeadsetReceiver while this registration holds.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        activity.registerReceiver(headsetReceiver, filter);
        messenger.sendMessage(messenger.statusMessage("请插入刷卡器..."));
    }

    @Override
    public void signDevTpk(String tpkKsn, String tpkCipher) {
        // Key signing happens only in the payment mode, on its own thread. Other modes only log a
        // warning.
        if (mode == 2) {
            DeviceSignThread thread = new DeviceSignThread(this, tpkKsn,
                    tpkCipher);
            thread.start();
        } else {
            Log.w("LiandiM15Service", "invalid logic");
        }
    }

    @Override
    public boolean isConnected() {
        // cardReader is assigned only in openDevice, so calling this earlier throws
        // NullPointerException.
        return cardReader.isConnected();
    }

    @Override
    public void connectDevice() {
        messenger.sendMessage(messenger.statusMessage("读取中，请稍候..."));
        messenger.sendMessage(messenger.stateMessage(1));
        // The messenger runs the ConnectCallback. On a successful open, ReaderConnectListener
        // calls getKsn, which continues the chain.
        messenger.runConnect(new ConnectCallback(this));
    }

    @Override
    public void getKsn() {
        // A new thread is started on every call. SerialNumberThread returns at once while
        // serialBusy is set, so overlapping calls do not query twice.
        SerialNumberThread serialNumberThread = new SerialNumberThread(this);
        serialNumberThread.start();
    }

    @Override
    public void searchCard() {
        // Card search runs only in mode 2. Each call starts a new CardSearchThread, which is
        // guarded by cardSearching.
        if (mode == 2) {
            CardSearchThread cardSearchThread = new CardSearchThread(
                    this);
            cardSearchThread.start();
        } else {
            Log.w("LiandiM15Service", "invalid logic");
        }
    }

    @Override
    public void enterPin() {
        // The PIN must be exactly six characters and not blank. Otherwise the user gets a prompt
        // and the field is cleared.
        if (pinEditText.getText().toString().trim().equals("")
                || pinEditText.getText().toString().length() != 6) {
            UiEnv.getInstance().showMessage(activity, "请正确输入密码");
            pinEditText.setText("");
        } else {
            DisplayRequest pinRequest = new DisplayRequest();
            String maskedPan = cardInfo.getMaskedPan();
            StringBuffer buffer = new StringBuffer();
            // The reader receives a 16-character PAN. A longer PAN keeps its last 16 characters,
            // for example 19 digits drop the first 3. A shorter one is left-padded with zeros via
            // %016d, so "6222021234567" becomes "0006222021234567". This path needs an all-digit
            // PAN for Long.valueOf.
            if (maskedPan.length() > 16) {
                for (int i = maskedPan.length() - 16; i < maskedPan.length(); i++) {
                    buffer.append(maskedPan.charAt(i));
                }
                maskedPan = buffer.toString();
            } else {
                maskedPan = String.format("%016d", Long.valueOf(maskedPan));
            }
            pinRequest.tagFF07 = maskedPan;
            pinRequest.tagFF03 = pinEditText.getText().toString();
            pinRequest.tagFF42 = (byte) 0;
            // The reader's answer arrives in PinEncryptCallback, after which completePinEntry
            // closes the dialog and runs validCardData.
            cardReader.requestText(pinRequest,
                    new PinEncryptCallback(this));
        }
    }

    /**
     * Runs once the reader has returned the PIN block: the dialog closes and the card data goes on
     * by payType.
     */
    static void completePinEntry(CardReadPresenter presenter) {
        presenter.pinDialog.dismiss();
        presenter.validCardData();
    }

    @Override
    public void closeDevice() {
        // The dialog is dismissed and dropped only while it is showing. A hidden dialog keeps its
        // reference.
        if (pinDialog != null) {
            if (pinDialog.isShowing()) {
                pinDialog.dismiss();
                pinDialog = null;
            }
        }
        if (headsetReceiver != null) {
            // The receiver is nulled after unregistering, so a second closeDevice does not
            // unregister it again; Android throws IllegalArgumentException for an unknown
            // receiver.
            activity.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
        if (cardReader != null) {
            // The reader is not disconnected here. Instead, its listener is replaced with a
            // ConfigCallback bound to this presenter.
            cardReader.setReaderListener(new ConfigCallback(this));
        }
    }

}
