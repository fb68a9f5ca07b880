// Stand-in for the BBPOS EmvSwipe SDK's controller (com.bbpos.emvswipe.EmvSwipeController), not the
// vendor's code. It drives the reader plugged into the jack (plug, a stand-in device) and walks its
// listener through the steps the app's listener answers: KSN, card check, EMV start, amount,
// terminal time, PIN, online process, final confirmation. Callbacks come on the controller's thread.
package com.bbpos.emvswipe;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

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

    public static void plug(Reader reader) {
        jack = reader;
    }

    private final EmvSwipeControllerListener listener;
    private final ExecutorService line = Executors.newSingleThreadExecutor();
    private volatile boolean checking;
    private String amount;
    private String config;

    private EmvSwipeController(EmvSwipeControllerListener listener) {
        this.listener = listener;
    }

    public static synchronized EmvSwipeController getInstance(Context context, EmvSwipeControllerListener listener) {
        if (instance == null || instance.listener != listener) {
            instance = new EmvSwipeController(listener);
        }
        return instance;
    }

    public boolean isDevicePresent() {
        return jack != null;
    }

    /** The audio settings found by auto-configuration. */
    public void setAutoConfig(String settings) {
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
                    listener.onNoDeviceDetected();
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
                listener.onReturnKsn(data);
            }
        });
    }

    public void checkCard() {
        checking = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onWaitingForCard(CheckCardMode.SWIPE_OR_INSERT);
                int card = jack.waitForCard();
                if (!checking) {
                    return;
                }
                checking = false;
                if (card == 1) {
                    listener.onReturnCheckCardResult(CheckCardResult.MCR, jack.swipeData());
                } else if (card == 2) {
                    listener.onReturnCheckCardResult(CheckCardResult.ICC, null);
                } else if (card < 0) {
                    listener.onReturnCheckCardResult(CheckCardResult.BAD_SWIPE, null);
                } else {
                    listener.onReturnCheckCardResult(CheckCardResult.NONE, null);
                }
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
                listener.onReturnEmvCardNumber(jack.emvCardNumber());
            }
        });
    }

    public void startEmv(Hashtable params) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onReturnStartEmvResult(StartEmvResult.SUCCESS, jack.csn());
                listener.onRequestSetAmount();
            }
        });
    }

    public void setAmount(String amount, String cashback, String currency, TransactionType type) {
        this.amount = amount;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestTerminalTime();
            }
        });
    }

    public void sendTerminalTime(String time) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestPinEntry();
            }
        });
    }

    public void sendPinEntryResult(final String pin) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestOnlineProcess(jack.onlineRequest(amount, pin));
            }
        });
    }

    public void sendOnlineProcessResult(final String tlv) {
        post(new Runnable() {
            @Override
            public void run() {
                if (jack.onlineResult(tlv)) {
                    listener.onRequestFinalConfirm();
                } else {
                    listener.onReturnTransactionResult(TransactionResult.DECLINED, new Hashtable());
                }
            }
        });
    }

    public void sendFinalConfirmResult(final boolean confirmed) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onReturnTransactionResult(confirmed ? TransactionResult.APPROVED : TransactionResult.DECLINED,
                        new Hashtable());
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
