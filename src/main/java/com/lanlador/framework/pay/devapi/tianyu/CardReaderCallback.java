/*
 * Adapts the card reader's DeviceListener callbacks to Handler messages. Each callback has its own
 * message code: 33 text, 34 status, 36 flag, 37 swiped record, 40 chip record, 39 event, 31
 * connection result, 21 card close result. The card callbacks pack their fields into an
 * EncryptedCardData object, and the others send strings. The handler's owner decides what each
 * code means.
 */
package com.lanlador.framework.pay.devapi.tianyu;

import android.os.Handler;

import com.lanlador.framework.pay.model.EncryptedCardData;
import com.cylalix.device.control.DeviceListener;

public final class CardReaderCallback implements DeviceListener {
    private Handler handler;

    public CardReaderCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onText(String text) {
        StringBuffer buffer = new StringBuffer().append(text);
        this.handler.obtainMessage(33, buffer.toString()).sendToTarget();
    }

    @Override
    public final void onStatus(String status) {
        StringBuffer buffer = new StringBuffer().append(status);
        this.handler.obtainMessage(34, buffer.toString()).sendToTarget();
    }

    @Override
    public final void onRecordInfo(String formatId, String chipNumber, String terminalNo, String track1Data,
            String track2Data, String track3Data, String encryptedPin, String randomNumber, String cardNumber,
            String expiryDate, String cardholderName) {
        EncryptedCardData encryptedCardData = new EncryptedCardData();
        // The reader's chipNumber is stored as the KSN and randomNumber as the encrypted working
        // key. BluetoothSignIn.getKsn relies on this mapping.
        encryptedCardData.setKsn(chipNumber);
        encryptedCardData.setEncWorkingKey(randomNumber);
        encryptedCardData.setEncTrack2(track2Data);
        encryptedCardData.setEncTrack3(track3Data);
        // The track lengths are the character counts of the track strings as received; for
        // example, a 48-character track2 gives "48".
        encryptedCardData.setTrack2Length(String.valueOf(track2Data.length()));
        encryptedCardData.setTrack3Length(String.valueOf(track3Data.length()));
        encryptedCardData.setMaskedPan(cardNumber);
        encryptedCardData.setExpiryDate(expiryDate);
        encryptedCardData.setEncPin(encryptedPin);
        this.handler.obtainMessage(37, encryptedCardData).sendToTarget();
    }

    @Override
    public final void onDeviceInfo(String chipNumber, String terminalNo, String track2Data, String encryptedPin,
            String randomNumber, String cardNumber, String cardSequenceNumber, String icData) {
        EncryptedCardData encryptedCardData = new EncryptedCardData();
        encryptedCardData.setKsn(chipNumber);
        encryptedCardData.setEncWorkingKey(randomNumber);
        encryptedCardData.setEncTrack2(track2Data);
        // This callback has no track 3 or expiry date, so those fields are set to empty strings
        // and track 3's length to "0".
        encryptedCardData.setEncTrack3("");
        // Guards against a null track2: the length falls back to "0" instead of throwing.
        if (encryptedCardData.getEncTrack2() != null) {
            encryptedCardData.setTrack2Length(String.valueOf(encryptedCardData.getEncTrack2().length()));
        } else {
            encryptedCardData.setTrack2Length("0");
        }
        encryptedCardData.setTrack3Length("0");
        encryptedCardData.setMaskedPan(cardNumber);
        encryptedCardData.setExpiryDate("");
        encryptedCardData.setMemo("");
        // Prefixes the card sequence number with "0", so "01" becomes "001". A null number gives
        // an empty string.
        encryptedCardData.setEmvTag23(cardSequenceNumber == null ? "" : "0" + cardSequenceNumber);
        encryptedCardData.setEmvTag55(icData);
        encryptedCardData.setEncPin(encryptedPin);
        this.handler.obtainMessage(40, encryptedCardData).sendToTarget();
    }

    @Override
    public final void onFlag(boolean z) {
        if (z) {
            // The flag is sent as the string "true" or "false", not as a Boolean, so the receiver
            // must compare strings.
            this.handler.obtainMessage(36, "true").sendToTarget();
        } else {
            this.handler.obtainMessage(36, "false").sendToTarget();
        }
    }

    @Override
    public final void onEvent(String statusCode, int tradeType, String tradeInfo) {
        StringBuffer stringBuffer = new StringBuffer();
        // Joins the status code, trade type and trade info into one three-line message for
        // display.
        stringBuffer.append("状态码:" + statusCode + "\n").append("交易类型:" + tradeType + "\n").append("交易信息：" + tradeInfo);
        this.handler.obtainMessage(39, stringBuffer.toString()).sendToTarget();
    }

    @Override
    public final void onStateChanged(boolean z) {
        if (z) {
            this.handler.obtainMessage(31, "连接设备成功!").sendToTarget();
        } else {
            this.handler.obtainMessage(31, "连接设备失败!").sendToTarget();
        }
    }

    @Override
    public final void onToggle(boolean z) {
        if (z) {
            this.handler.obtainMessage(21, "关闭卡片成功！").sendToTarget();
        } else {
            this.handler.obtainMessage(21, "关闭卡片失败！").sendToTarget();
        }
    }
}
