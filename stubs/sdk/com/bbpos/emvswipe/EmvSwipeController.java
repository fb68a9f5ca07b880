// Stand-in for the BBPOS EmvSwipe SDK's controller (com.bbpos.emvswipe.EmvSwipeController), not the
// vendor's code. It drives the reader plugged into the jack (plug, a stand-in device) and walks its
// listener through the steps the app's listener answers: KSN, card check, EMV start, amount,
// terminal time, PIN, online process, final confirmation. It talks to the reader on its own thread,
// hears the phone's headset-plug broadcast as the SDK does, and calls its listener on the main thread.
package com.bbpos.emvswipe;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EmvSwipeController {
    public enum AutoConfigError { PHONE_NOT_SUPPORTED, INTERRUPTED }
    public enum BatteryStatus { LOW, CRITICALLY_LOW }
    public enum CheckCardMode { SWIPE_OR_INSERT }
    public enum CheckCardResult { NONE, ICC, NOT_ICC, BAD_SWIPE, MCR }
    public enum DisplayText { }
    public enum Error {
        CMD_NOT_AVAILABLE, TIMEOUT, DEVICE_RESET, UNKNOWN, DEVICE_BUSY, INPUT_OUT_OF_RANGE, INPUT_INVALID_FORMAT,
        INPUT_ZERO_VALUES, INPUT_INVALID, CASHBACK_NOT_SUPPORTED, CRC_ERROR, COMM_ERROR
    }
    public enum NfcDataExchangeStatus { }
    public enum StartEmvResult { SUCCESS }
    public enum TerminalSettingStatus { }
    public enum TransactionResult { APPROVED, DECLINED }
    public enum TransactionType { GOODS }

    /** The reader behind the jack, as the controller sees it. */
    public interface Reader {
        /** The reader's serial (its KSN). */
        String csn();

        /** Waits for a card: 0 none came, 1 swiped, 2 chip inserted, -1 unreadable swipe. */
        int waitForCard();

        /** The swiped card: "encWorkingKey", "encTrack2", "encTrack3", "track2Length", "track3Length", "maskedPAN", "expiryDate". */
        Hashtable<String, String> swipeData();

        String emvCardNumber();

        /** The chip card's online request as TLV hex, for the amount and the PIN typed on the phone. */
        String onlineRequest(String amount, String pin);

        /** Hands the issuer's TLV to the card; true when the card approves. */
        boolean onlineResult(String tlv);
    }

    private static volatile Reader jack;
    private static EmvSwipeController instance;
    private static Context phone;

    /** Plugs a reader into the jack (null pulls it out); the phone announces it with its headset-plug broadcast. */
    public static void plug(Reader reader) {
        jack = reader;
        if (phone != null) {
            phone.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", reader == null ? 0 : 1));
        }
    }

    private final EmvSwipeControllerListener listener;
    private final ExecutorService line = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean checking;
    private String amount;
    private String config;
    private final BroadcastReceiver headset = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("state", 0) == 1) {
                listener.onDevicePlugged();
            } else {
                listener.onDeviceUnplugged();
            }
        }
    };

    private EmvSwipeController(EmvSwipeControllerListener listener) {
        this.listener = listener;
    }

    /** One controller, for the latest listener; it hears the headset plug in that listener's place. */
    public static synchronized EmvSwipeController getInstance(Context context, EmvSwipeControllerListener listener) {
        if (instance == null || instance.listener != listener) {
            if (instance != null) {
                phone.unregisterReceiver(instance.headset);
            }
            instance = new EmvSwipeController(listener);
            phone = context.getApplicationContext();
            phone.registerReceiver(instance.headset, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        }
        return instance;
    }

    public boolean isDevicePresent() {
        return jack != null;
    }

    /** The audio settings found by auto-configuration. */
    public void setAutoConfig(String settings) {
        // The settings are only kept in this stub and nothing reads them, unlike the SDK, which
        // tunes its audio link to the reader with them.
        config = settings;
    }

    public void resetConfig() {
        config = null;
    }

    private void post(final Runnable step) {
        line.execute(new Runnable() {
            @Override
            public void run() {
                if (jack == null) {
                    main.post(listener::onNoDeviceDetected);
                } else {
                    step.run();
                }
            }
        });
    }

    public void getKsn() {
        post(new Runnable() {
            @Override
            public void run() {
                Hashtable<String, String> data = new Hashtable<String, String>();
                data.put("csn", jack.csn());
                main.post(() -> listener.onReturnKsn(data));
            }
        });
    }

    public void checkCard() {
        checking = true;
        post(new Runnable() {
            @Override
            public void run() {
                main.post(() -> listener.onWaitingForCard(CheckCardMode.SWIPE_OR_INSERT));
                int card = jack.waitForCard();
                if (!checking) {
                    return;
                }
                checking = false;
                Hashtable data = card == 1 ? jack.swipeData() : null;
                CheckCardResult result = card == 1 ? CheckCardResult.MCR : card == 2 ? CheckCardResult.ICC
                        : card < 0 ? CheckCardResult.BAD_SWIPE : CheckCardResult.NONE;
                main.post(() -> listener.onReturnCheckCardResult(result, data));
            }
        });
    }

    public void cancelCheckCard() {
        checking = false;
    }

    public void getEmvCardNumber() {
        post(new Runnable() {
            @Override
            public void run() {
                String number = jack.emvCardNumber();
                main.post(() -> listener.onReturnEmvCardNumber(number));
            }
        });
    }

    /**
     * The options are ignored and the result is always SUCCESS in this stub, unlike the SDK, which
     * hands them to the reader and can report a failed start.
     */
    public void startEmv(Hashtable params) {
        post(new Runnable() {
            @Override
            public void run() {
                String csn = jack.csn();
                main.post(() -> {
                    listener.onReturnStartEmvResult(StartEmvResult.SUCCESS, csn);
                    listener.onRequestSetAmount();
                });
            }
        });
    }

    /**
     * In this stub only the amount is kept, for the online request; cashback, currency and
     * transaction type are ignored, unlike the SDK, which sends them to the reader.
     */
    public void setAmount(String amount, String cashback, String currency, TransactionType type) {
        this.amount = amount;
        post(new Runnable() {
            @Override
            public void run() {
                main.post(listener::onRequestTerminalTime);
            }
        });
    }

    /**
     * The time is ignored in this stub, which goes straight on to ask for the PIN, unlike the SDK,
     * which gives the time to the reader for the transaction.
     */
    public void sendTerminalTime(String time) {
        post(new Runnable() {
            @Override
            public void run() {
                main.post(listener::onRequestPinEntry);
            }
        });
    }

    public void sendPinEntryResult(final String pin) {
        post(new Runnable() {
            @Override
            public void run() {
                String tlv = jack.onlineRequest(amount, pin);
                main.post(() -> listener.onRequestOnlineProcess(tlv));
            }
        });
    }

    public void sendOnlineProcessResult(final String tlv) {
        post(new Runnable() {
            @Override
            public void run() {
                if (jack.onlineResult(tlv)) {
                    main.post(listener::onRequestFinalConfirm);
                } else {
                    main.post(() -> listener.onReturnTransactionResult(TransactionResult.DECLINED, new Hashtable()));
                }
            }
        });
    }

    public void sendFinalConfirmResult(final boolean confirmed) {
        post(new Runnable() {
            @Override
            public void run() {
                main.post(() -> listener.onReturnTransactionResult(
                        confirmed ? TransactionResult.APPROVED : TransactionResult.DECLINED, new Hashtable()));
            }
        });
    }

    /** Tag (upper-case hex) to value (hex) of each BER-TLV item; the reader's private tags C0-C4 by name. */
    public static Hashtable<String, String> decodeTlv(String tlv) {
        Hashtable<String, String> out = new Hashtable<String, String>();
        int i = 0;
        while (i + 4 <= tlv.length()) {
            int tagEnd = i + 2;
            if ((Integer.parseInt(tlv.substring(i, i + 2), 16) & 0x1F) == 0x1F) {
                while ((Integer.parseInt(tlv.substring(tagEnd, tagEnd + 2), 16) & 0x80) != 0) {
                    tagEnd += 2;
                }
                tagEnd += 2;
            }
            String tag = tlv.substring(i, tagEnd).toUpperCase();
            int len = Integer.parseInt(tlv.substring(tagEnd, tagEnd + 2), 16);
            int p = tagEnd + 2;
            if ((len & 0x80) != 0) {
                int n = len & 0x7F;
                len = Integer.parseInt(tlv.substring(p, p + 2 * n), 16);
                p += 2 * n;
            }
            String value = tlv.substring(p, p + 2 * len);
            String name = PRIVATE.get(tag);
            out.put(name != null ? name : tag, value);
            i = p + 2 * len;
        }
        return out;
    }

    private static final Hashtable<String, String> PRIVATE = new Hashtable<String, String>();

    static {
        PRIVATE.put("C0", "ksn");
        PRIVATE.put("C1", "encTrack2Eq");
        PRIVATE.put("C2", "maskedPAN");
        PRIVATE.put("C3", "encWorkingKey");
        PRIVATE.put("C4", "encOnlineMessage");
    }

    public interface EmvSwipeControllerListener {
        void onAutoConfigCompleted(boolean isDefaultSettings, String settings);
        void onAutoConfigError(AutoConfigError autoConfigError);
        void onAutoConfigProgressUpdate(double percentage);
        void onBatteryLow(BatteryStatus batteryStatus);
        void onDeviceHere(boolean isHere);
        void onDevicePlugged();
        void onDeviceUnplugged();
        void onError(Error errorState);
        void onNoDeviceDetected();
        void onPowerDown();
        void onRequestAdviceProcess(String message);
        void onRequestCheckServerConnectivity();
        void onRequestClearDisplay();
        void onRequestDisplayText(DisplayText displayText);
        void onRequestFinalConfirm();
        void onRequestOnlineProcess(String tlv);
        void onRequestPinEntry();
        void onRequestReferProcess(String message);
        void onRequestSelectApplication(ArrayList AIDs);
        void onRequestSetAmount();
        void onRequestTerminalTime();
        void onRequestVerifyID(String reason);
        void onReturnApduResult(boolean arg0, String arg1, int arg2);
        void onReturnApduResultWithPkcs7Padding(boolean arg0, String arg1);
        void onReturnBatchData(String tlv);
        void onReturnCancelCheckCardResult(boolean isSuccess);
        void onReturnCheckCardResult(CheckCardResult checkCardResult, Hashtable decodeData);
        void onReturnDeviceInfo(Hashtable decodeData);
        void onReturnEmvCardBalance(boolean arg0, String arg1);
        void onReturnEmvCardDataResult(boolean isSuccess, String result);
        void onReturnEmvCardNumber(String cardNum);
        void onReturnEmvTransactionLog(String[] arg0);
        void onReturnEncryptDataResult(String arg0, String arg1);
        void onReturnEncryptPinResult(String arg0, String arg1);
        void onReturnKsn(Hashtable decodeData);
        void onReturnNfcDataResult(NfcDataExchangeStatus arg0, String arg1, int arg2);
        void onReturnPowerOffIccResult(boolean arg0);
        void onReturnPowerOffNfcResult(boolean arg0);
        void onReturnPowerOnIccResult(boolean isSuccess, String ksn, String atr, int atrLength);
        void onReturnPowerOnNfcResult(boolean isSuccess, String sak, int atrLength);
        void onReturnReadTerminalSettingResult(TerminalSettingStatus terminalSettingStatus, String result);
        void onReturnReversalData(String tlv);
        void onReturnStartEmvResult(StartEmvResult startEmvResult, String sessionKey);
        void onReturnTransactionLog(String tlv);
        void onReturnTransactionResult(TransactionResult transactionResult);
        void onReturnTransactionResult(TransactionResult transactionResult, Hashtable decodeData);
        void onReturnUpdateTerminalSettingResult(TerminalSettingStatus status);
        void onReturnViposBatchExchangeApduResult(Hashtable batchApdu);
        void onReturnViposExchangeApduResult(String response);
        void onWaitingForCard(CheckCardMode checkCardMode);
    }
}
