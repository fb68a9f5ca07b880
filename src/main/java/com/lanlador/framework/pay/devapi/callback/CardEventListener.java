/*
 * Receives swipe and EMV card callbacks from the reader and turns them into messages and card-data
 * maps for CardSwipeController. onPasswordInput stores the swipe flag and message on the
 * controller. submitPinBlock later reads them to compute the PIN block and sends it on with that
 * flag. onRequestOnline collects track, PAN and EMV data, approves the second issuance and passes
 * the map on with flag 1. The PIN, application selection and confirmation requests all cancel the
 * EMV flow.
 */
package com.lanlador.framework.pay.devapi.callback;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public final class CardEventListener implements SwipEmvListener {
    /**
     * Shared controller whose device, messenger, UI handler and PIN widgets all callbacks use;
     * SwipeNotifier reaches it through this field too.
     */
    final CardSwipeController payActivity;

    private String listenerName;

    public CardEventListener(CardSwipeController payActivity) {
        this.payActivity = payActivity;
        listenerName = "ResponseTransferListener";
    }

    // Encrypts the entered PIN and submits it as a hex PIN block
    final void submitPinBlock() {
        this.payActivity.device.isConnected();
        // The PIN text and the lastMessage saved by onPasswordInput both go to calcMac. Calling
        // this before onPasswordInput leaves lastMessage at whatever the controller held before.
        byte[] pinBlock = this.payActivity.device.calcMac(
                this.payActivity.pinInput.getText().toString(), this.payActivity.lastMessage);
        String epb = "";
        // Each byte becomes two uppercase hex digits, with the sign ignored by %02X. For example,
        // bytes {0x0A, (byte) 0xFF} give "0AFF".
        for (int i = 0; i < pinBlock.length; i++) {
            epb = epb + String.format("%02X", pinBlock[i]);
        }
        Map enc = new HashMap();
        enc.put("epb", epb);
        // Sends on the swipeState saved by onPasswordInput, so the data goes back with the same
        // flag that triggered the PIN prompt.
        CardSwipeController.onCardData(this.payActivity, this.payActivity.swipeState, enc);
    }

    @Override
    public final void onCancel() {
        this.payActivity.messenger.sendMessage(this.payActivity.messenger.textMessage("用户撤销刷卡操作"));
    }

    /**
     * Saves the flag and message first, so they are in place for submitPinBlock. Then it prompts
     * for the PIN, clears any earlier entry, resets the keypad and sends UI message 9 to the
     * controller's handler.
     */
    public final void onPasswordInput(int swipeFlag, String message) {
        this.payActivity.swipeState = swipeFlag;
        this.payActivity.lastMessage = message;
        this.payActivity.messenger.sendMessage(payActivity.messenger.textMessage("请输入密码"));
        this.payActivity.messenger.sendMessage(payActivity.messenger.statusMessage("请输入密码"));
        this.payActivity.pinInput.setText("");
        this.payActivity.pinKeyboard.reset();
        this.payActivity.uiHandler.sendEmptyMessage(9);
    }

    /**
     * Only swiper and IC-card modules produce a message; any other module type is ignored here.
     * The IC-card case also updates the status line, because the chip flow continues after
     * detection.
     */
    public final void onCardDetected(ModuleType moduleType) {
        if (moduleType == ModuleType.COMMON_SWIPER) {
            this.payActivity.messenger.sendMessage(this.payActivity.messenger.textMessage("感应到磁条卡"));
        } else if (moduleType == ModuleType.COMMON_ICCARD) {
            this.payActivity.messenger.sendMessage(this.payActivity.messenger.textMessage("感应到芯片卡"));
            this.payActivity.messenger.sendMessage(this.payActivity.messenger.statusMessage("感应到芯片卡,正在处理中..."));
        }
    }

    @Override
    public final void onTransInfo(EmvTransInfo emvFinished) {
        new StringBuilder("onQpbocFinished,qpboc交易结束:").append(emvFinished.externalToString()).append(",3");
    }

    @Override
    public final void onSwipeResult(SwipResult swipResult, BigDecimal amount) {

        new StringBuilder("onSwipMagneticCard,swipRslt:").append(swipResult).append(",amt:").append(amount)
                .append(",swipFlag:0");
    }

    @Override
    public final void onEmvFinished(boolean success, EmvTransInfo info) {

        new StringBuilder("onEmvFinished,emv交易结束:").append(info.externalToString()).append(",3");
    }

    /**
     * The exception's message goes into both the text and status messages. If it is null, "null"
     * is shown.
     */
    @Override
    public final void onError(EmvTransController EmvController, Exception ex) {
        new StringBuilder(String.valueOf(ex.getMessage())).append(",1");
        this.payActivity.messenger.sendMessage(this.payActivity.messenger.textMessage("刷卡出错:" + ex.getMessage()));
        this.payActivity.messenger.sendMessage(this.payActivity.messenger.statusMessage("刷卡出错:" + ex.getMessage()));
    }

    @Override
    public final void onFallback(EmvTransInfo flashBrack) {
    }

    /**
     * Builds the online-request map. It holds the second track as encTrack2Eq when present, the
     * card number as maskedPAN, tags 5F24 and 5F34 as separate entries, and the rest of the EMV
     * package as hex in encOnlineMessage. The second issuance is approved with response code "00"
     * before the map is sent with flag 1.
     */
    @Override
    public final void onRequestOnline(EmvTransController EmvController, EmvTransInfo context) {
        new StringBuilder("onRequestOnline,controller:").append(EmvController).append(",context:")
                .append(context).append(0);
        Map enc = new HashMap();
        // The swipe result is read with argument 1. If it has no second track, encTrack2Eq is
        // simply left out of the map.
        SwipResult swipRslt = this.payActivity.device.getSwipResult(1);
        if (swipRslt.getSecondTrackData() != null) {
            enc.put("encTrack2Eq", StringCodec.hexToUtf8(ISOUtils.hexString(swipRslt
                    .getSecondTrackData())));
        }
        enc.put("maskedPAN", context.getCardNo());
        // The external info package is built from DeviceControllerImpl.codes, so it contains only
        // the tags listed there.
        TLVPackage emvData = context.setExternalInfoPackage(DeviceControllerImpl.codes);
        enc.put("5F24", emvData.getString(0x5F24));
        // A present value gets a leading "0", so "1" becomes "01". A missing value is stored as an
        // empty string, not null.
        enc.put("5F34", emvData.getString(0x5F34) == null ? "" : "0"
                + emvData.getString(0x5F34));
        // Both tags are removed after being read, so encOnlineMessage carries them only in the
        // separate entries, not twice.
        emvData.deleteByTag(0x5F24);
        emvData.deleteByTag(0x5F34);
        enc.put("encOnlineMessage", ISOUtils.hexString(emvData.pack()));

        SecondIssuanceRequest secondRequest = new SecondIssuanceRequest();
        secondRequest.setAuthorisationResponseCode("00");
        EmvController.secondIssuance(secondRequest);

        CardSwipeController.onCardData(this.payActivity, 1, enc);
    }

    /**
     * No on-device PIN entry is supported on this path; the whole EMV transaction is cancelled.
     */
    @Override
    public final void onRequestPinEntry(EmvTransController EmvController, EmvTransInfo context) {
        EmvController.cancelEmv();
    }

    @Override
    public final void onRequestSelectApplication(EmvTransController EmvController,
            EmvTransInfo context) {
        EmvController.cancelEmv();
    }

    @Override
    public final void onRequestTransferConfirm(EmvTransController EmvController,
            EmvTransInfo context) {
        EmvController.cancelEmv();
    }
}
