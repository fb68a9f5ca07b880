// Stand-in for the BBPOS WisePad SDK's controller (com.bbpos.wisepad.WisePadController), not the
// vendor's code. It drives the reader registered with plug (a stand-in device) and walks its
// listener through the steps the app's listeners answer: card check, EMV start, amount, terminal
// time, PIN, online process, final confirmation, result. It talks to the reader on its own thread
// and calls its listener on the main thread.
package com.bbpos.wisepad;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WisePadController {
    public enum BatteryStatus { LOW, CRITICALLY_LOW }
    public enum CheckCardMode { SWIPE_OR_INSERT }
    public enum CheckCardResult { NONE, ICC, NOT_ICC, BAD_SWIPE, MCR }
    public enum CurrencyCharacter { Y }
    public enum DisplayText { }
    public enum EmvOption { START }
    public enum Error {
        CMD_NOT_AVAILABLE, TIMEOUT, DEVICE_RESET, UNKNOWN, DEVICE_BUSY, INPUT_OUT_OF_RANGE, INPUT_INVALID_FORMAT,
        INPUT_ZERO_VALUES, INPUT_INVALID, CASHBACK_NOT_SUPPORTED, CRC_ERROR, COMM_ERROR
    }
    public enum PhoneEntryResult { }
    public enum PinEntryResult { ENTERED, BYPASS, CANCEL, TIMEOUT, KEY_ERROR, NO_PIN }
    public enum PinEntrySource { PHONE }
    public enum PrinterResult { }
    public enum StartEmvResult { SUCCESS }
    public enum TerminalSettingStatus { }
    public enum TransactionResult { APPROVED, DECLINED }
    public enum TransactionType { GOODS, INQUIRY }

    /** The reader's side, as the controller sees it. */
    public interface Reader {
        /** Its Bluetooth address (the phone knows the device's name by it). */
        String address();

        /** "pinKsn", "trackKsn", "serialNumber". */
        Hashtable<String, String> deviceInfo();

        /** Waits for a card: 0 none came, 1 swiped, 2 chip inserted, -1 unreadable swipe. */
        int waitForCard();

        /** The swiped card: "ksn", "encTrack2", "encTrack3", "track2Length", "track3Length", "PAN", "expiryDate", "encWorkingKey". */
        Hashtable<String, String> swipeData();

        String emvCardNumber();

        /** A PIN typed on the phone, encrypted by the reader: "epb", "ksn", "randomNumber", "encWorkingKey". */
        Hashtable<String, String> encryptPin(String pin);

        /** The holder types the PIN on the reader's keypad; null when cancelled. */
        Hashtable<String, String> keypadPin();

        /** The chip card's online request as TLV hex, for the amount and the PIN block given. */
        String onlineRequest(String amount, String epb);

        /** Hands the issuer's TLV to the card; true when the card approves. */
        boolean onlineResult(String tlv);
    }

    private static volatile Reader inRange;
    private static WisePadController instance;

    /** Puts a reader in Bluetooth range. */
    public static void plug(Reader r) {
        inRange = r;
    }

    /** The phone's link to a reader, null until startBTv2 connects one; it outlives a controller. */
    private static volatile Reader reader;

    private final WisePadControllerListener listener;
    private final ExecutorService line = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean checking;
    private String amount;
    private String epb;

    private WisePadController(WisePadControllerListener listener) {
        this.listener = listener;
    }

    public static synchronized WisePadController getInstance(Context context, WisePadControllerListener listener) {
        if (instance == null || instance.listener != listener) {
            instance = new WisePadController(listener);
        }
        return instance;
    }

    /** Tag (upper-case hex) to value (hex) of each BER-TLV item; the reader's private tags C0-C4 by name. */
    public static Hashtable<String, String> decodeTlv(String tlv) {
        Hashtable<String, String> out = new Hashtable<String, String>();
        int i = 0;
        while (i + 4 <= tlv.length()) {
            int first = Integer.parseInt(tlv.substring(i, i + 2), 16);
            int tagEnd = i + 2;
            if ((first & 0x1F) == 0x1F) {
                while (tagEnd + 2 <= tlv.length() && (Integer.parseInt(tlv.substring(tagEnd, tagEnd + 2), 16) & 0x80) != 0) {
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
            out.put(name != null ? name : tag, name != null && tag.equals("C2") ? ascii(value) : value);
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

    private static String ascii(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 2 <= hex.length(); i += 2) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    public boolean isDevicePresent() {
        return reader != null;
    }

    public void getDeviceInfo() {
        line.execute(new Runnable() {
            @Override
            public void run() {
                Reader r = reader;
                if (r == null) {
                    main.post(() -> listener.onError(Error.COMM_ERROR));
                } else {
                    Hashtable<String, String> info = r.deviceInfo();
                    main.post(() -> listener.onReturnDeviceInfo(info));
                }
            }
        });
    }

    public void checkCard(final Hashtable options) {
        checking = true;
        line.execute(new Runnable() {
            @Override
            public void run() {
                Reader r = reader;
                if (r == null) {
                    main.post(() -> listener.onError(Error.COMM_ERROR));
                    return;
                }
                main.post(() -> listener.onWaitingForCard((CheckCardMode) options.get("checkCardMode")));
                int card = r.waitForCard();
                if (!checking) {
                    return;
                }
                checking = false;
                Hashtable<String, String> data = card == 1 ? r.swipeData() : null;
                CheckCardResult result = card == 1 ? CheckCardResult.MCR : card == 2 ? CheckCardResult.ICC
                        : card < 0 ? CheckCardResult.BAD_SWIPE : CheckCardResult.NONE;
                main.post(() -> listener.onReturnCheckCardResult(result, data));
            }
        });
    }

    public void cancelCheckCard() {
        checking = false;
    }

    public void startPinEntry(Hashtable options) {
        line.execute(new Runnable() {
            @Override
            public void run() {
                Hashtable<String, String> pin = reader.keypadPin();
                main.post(() -> listener.onReturnPinEntryResult(pin == null ? PinEntryResult.CANCEL : PinEntryResult.ENTERED,
                        pin == null ? new Hashtable<String, String>() : pin));
            }
        });
    }

    public void getEmvCardNumber() {
        line.execute(new Runnable() {
            @Override
            public void run() {
                String number = reader.emvCardNumber();
                main.post(() -> listener.onReturnEmvCardNumber(number));
            }
        });
    }

    /**
     * The options are ignored and the result is always SUCCESS in this stub, unlike the SDK, which
     * hands them to the reader and can report a failed start.
     */
    public void startEmv(Hashtable options) {
        epb = null;
        line.execute(new Runnable() {
            @Override
            public void run() {
                String ksn = reader.deviceInfo().get("pinKsn");
                main.post(() -> {
                    listener.onReturnStartEmvResult(StartEmvResult.SUCCESS, ksn);
                    listener.onRequestSetAmount();
                });
            }
        });
    }

    /**
     * In this stub only the amount is kept, for the online request; cashback, currency, type and
     * symbols are ignored, unlike the SDK, which sends them to the reader.
     */
    public void setAmount(String amount, String cashback, String currency, TransactionType type,
                          CurrencyCharacter[] symbol) {
        this.amount = amount;
        line.execute(new Runnable() {
            @Override
            public void run() {
                main.post(listener::onRequestTerminalTime);
            }
        });
    }

    /**
     * The time is ignored in this stub, which goes straight on to ask for the PIN on the phone,
     * unlike the SDK, which gives the time to the reader for the transaction.
     */
    public void sendTerminalTime(String time) {
        line.execute(new Runnable() {
            @Override
            public void run() {
                main.post(() -> listener.onRequestPinEntry(PinEntrySource.PHONE));
            }
        });
    }

    public void sendPinEntryResult(final String pin) {
        line.execute(new Runnable() {
            @Override
            public void run() {
                epb = reader.encryptPin(pin).get("epb");
                String tlv = reader.onlineRequest(amount, epb);
                main.post(() -> listener.onRequestOnlineProcess(tlv));
            }
        });
    }

    public void sendOnlineProcessResult(final String tlv) {
        line.execute(new Runnable() {
            @Override
            public void run() {
                if (reader.onlineResult(tlv)) {
                    main.post(listener::onRequestFinalConfirm);
                } else {
                    main.post(() -> listener.onReturnTransactionResult(TransactionResult.DECLINED));
                }
            }
        });
    }

    public void sendFinalConfirmResult(final boolean confirmed) {
        line.execute(new Runnable() {
            @Override
            public void run() {
                main.post(() -> listener.onReturnTransactionResult(confirmed ? TransactionResult.APPROVED : TransactionResult.DECLINED));
            }
        });
    }

    /** Searches for readers in range; the listener gets the list, or onBTv2DeviceNotFound. */
    public void startScanBTv2() {
        line.execute(new Runnable() {
            @Override
            public void run() {
                Reader r = inRange;
                if (r == null) {
                    main.post(listener::onBTv2DeviceNotFound);
                    return;
                }
                List<BluetoothDevice> found = new ArrayList<BluetoothDevice>();
                found.add(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(r.address()));
                main.post(() -> listener.onBTv2DeviceListRefresh(found));
            }
        });
    }

    /** Connects the reader at the device's address; false when no reader answers there. */
    public boolean startBTv2(final BluetoothDevice device) {
        final Reader r = inRange;
        if (r == null || !r.address().equalsIgnoreCase(device.getAddress())) {
            return false;
        }
        line.execute(new Runnable() {
            @Override
            public void run() {
                reader = r;
                main.post(() -> listener.onBTv2Connected(device));
            }
        });
        return true;
    }

    public void stopBTv2() {
        line.execute(new Runnable() {
            @Override
            public void run() {
                if (reader != null) {
                    reader = null;
                    main.post(listener::onBTv2Disconnected);
                }
            }
        });
    }

    public void stopScanBTv2() {
        checking = false;
    }

    /** The holder gave up typing the PIN on the phone. */
    public void cancelPinEntry() {
        line.execute(new Runnable() {
            @Override
            public void run() {
                main.post(() -> listener.onReturnPinEntryResult(PinEntryResult.CANCEL, new Hashtable<String, String>()));
            }
        });
    }

    public interface WisePadControllerListener {
        void onAudioDeviceNotFound();
        void onBTv2Connected(BluetoothDevice device);
        void onBTv2Detected();
        void onBTv2DeviceListRefresh(List<BluetoothDevice> devices);
        void onBTv2DeviceNotFound();
        void onBTv2Disconnected();
        void onBTv2ScanStopped();
        void onBTv2ScanTimeout();
        void onBTv4Connected();
        void onBTv4DeviceListRefresh(List<BluetoothDevice> devices);
        void onBTv4Disconnected();
        void onBTv4ScanStopped();
        void onBTv4ScanTimeout();
        void onBatteryLow(BatteryStatus batteryStatus);
        void onDevicePlugged();
        void onDeviceUnplugged();
        void onError(Error error);
        void onPrinterOperationEnd();
        void onRequestAdviceProcess(String tlv);
        void onRequestCheckServerConnectivity();
        void onRequestClearDisplay();
        void onRequestDisplayText(DisplayText displayText);
        void onRequestFinalConfirm();
        void onRequestInsertCard();
        void onRequestOnlineProcess(String tlv);
        void onRequestPinEntry(PinEntrySource pinEntrySource);
        void onRequestPrinterData(int index, boolean isReprint);
        void onRequestReferProcess(String pan);
        void onRequestSelectApplication(ArrayList<String> applications);
        void onRequestSetAmount();
        void onRequestTerminalTime();
        void onRequestVerifyID(String tlv);
        void onReturnAmount(Hashtable<String, String> data);
        void onReturnAmountConfirmResult(boolean isConfirmed);
        void onReturnBatchData(String tlv);
        void onReturnCancelCheckCardResult(boolean isSuccess);
        void onReturnCheckCardResult(CheckCardResult checkCardResult, Hashtable<String, String> decodeData);
        void onReturnDeviceInfo(Hashtable<String, String> deviceInfo);
        void onReturnDisableInputAmountResult(boolean isSuccess);
        void onReturnEmvCardBalance(boolean isSuccess, String tlv);
        void onReturnEmvCardDataResult(boolean isSuccess, String tlv);
        void onReturnEmvCardNumber(String cardNumber);
        void onReturnEmvLoadLog(String[] logs);
        void onReturnEmvTransactionLog(String[] transactionLogs);
        void onReturnEnableInputAmountResult(boolean isSuccess);
        void onReturnEncryptDataResult(boolean isSuccess, Hashtable<String, String> data);
        void onReturnInjectSessionKeyResult(boolean isSuccess);
        void onReturnMagStripeCardNumber(CheckCardResult checkCardResult, String cardNumber);
        void onReturnPhoneNumber(PhoneEntryResult phoneEntryResult, String phoneNumber);
        void onReturnPinEntryResult(PinEntryResult pinEntryResult, Hashtable<String, String> data);
        void onReturnPrinterResult(PrinterResult printerResult);
        void onReturnReadTerminalSettingResult(TerminalSettingStatus terminalSettingStatus, String tagValue);
        void onReturnReversalData(String tlv);
        void onReturnStartEmvResult(StartEmvResult startEmvResult, String ksn);
        void onReturnTransactionLog(String tlv);
        void onReturnTransactionResult(TransactionResult transactionResult);
        void onReturnTransactionResult(TransactionResult transactionResult, Hashtable<String,String> data);
        void onReturnUpdateTerminalSettingResult(TerminalSettingStatus terminalSettingStatus);
        void onReturnViposBatchExchangeApduResult(Hashtable<Integer, String> apduResults);
        void onReturnViposExchangeApduResult(String apdu);
        void onWaitingForCard(CheckCardMode checkCardMode);
    }
}
