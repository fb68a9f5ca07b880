// Stand-in for the BBPOS EmvSwipe SDK's controller (com.bbpos.emvswipe.EmvSwipeController), not the
// vendor's code: the types the app's listener implements and names, and the TLV decoder it calls.
package com.bbpos.emvswipe;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public final class EmvSwipeController {
    public enum AutoConfigError { PHONE_NOT_SUPPORTED, INTERRUPTED }
    public enum BatteryStatus { LOW, CRITICALLY_LOW }
    public enum CheckCardMode { }
    public enum CheckCardResult { NONE, ICC, NOT_ICC, BAD_SWIPE, MCR }
    public enum DisplayText { }
    public enum Error {
        CMD_NOT_AVAILABLE, TIMEOUT, DEVICE_RESET, UNKNOWN, DEVICE_BUSY, INPUT_OUT_OF_RANGE, INPUT_INVALID_FORMAT,
        INPUT_ZERO_VALUES, INPUT_INVALID, CASHBACK_NOT_SUPPORTED, CRC_ERROR, COMM_ERROR
    }
    public enum NfcDataExchangeStatus { }
    public enum StartEmvResult { SUCCESS }
    public enum TerminalSettingStatus { }
    public enum TransactionResult { }
    public enum TransactionType { GOODS }

    private EmvSwipeController() {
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
