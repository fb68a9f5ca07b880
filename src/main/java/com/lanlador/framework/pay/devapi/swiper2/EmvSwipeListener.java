/*
 * Receives every EmvSwipeController callback and drives the card-reading flow by reading and
 * writing fields of the shared CardApiClient. It posts text, status and state messages through the
 * client's handler. Auto-configuration results either store or clear the reader settings, then,
 * depending on mode, start a device check or go straight to card search. The KSN callback checks
 * the reader's csn, opening a binding page in mode 1 or searching for a card in mode 2 when it
 * matches the session. Card results branch by kind: chip cards go to startEmv or getEmvCardNumber,
 * magnetic swipes reach procOnServer directly or after a MaskedPanTask, and retryable outcomes
 * call searchCard again.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bbpos.emvswipe.EmvSwipeController;
import com.bbpos.emvswipe.EmvSwipeController.AutoConfigError;
import com.bbpos.emvswipe.EmvSwipeController.BatteryStatus;
import com.bbpos.emvswipe.EmvSwipeController.CheckCardMode;
import com.bbpos.emvswipe.EmvSwipeController.CheckCardResult;
import com.bbpos.emvswipe.EmvSwipeController.DisplayText;
import com.bbpos.emvswipe.EmvSwipeController.EmvSwipeControllerListener;
import com.bbpos.emvswipe.EmvSwipeController.Error;
import com.bbpos.emvswipe.EmvSwipeController.NfcDataExchangeStatus;
import com.bbpos.emvswipe.EmvSwipeController.StartEmvResult;
import com.bbpos.emvswipe.EmvSwipeController.TerminalSettingStatus;
import com.bbpos.emvswipe.EmvSwipeController.TransactionResult;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

final class EmvSwipeListener implements EmvSwipeControllerListener {
    /**
     * Client whose fields this listener reads and mutates; its handler is used without null checks
     * in every callback that posts a message.
     */
    final CardApiClient service;

    EmvSwipeListener(CardApiClient service){
        this.service = service;
    }

    @Override
    public final void onAutoConfigCompleted(boolean isDefaultSettings,
            String settings) {
        Log.i("BbposEmvSwiperService",
                "onReturnAutoConfigResult-isDefaultSettings:"
                        + isDefaultSettings + ",settings:" + settings);
        // Dismissal and restoreAudioControl share one guard, so when no progress dialog is set,
        // audio control is not restored here.
        if (service.progressDialog != null) {
            service.progressDialog.dismiss();
            service.restoreAudioControl();
        }

        service.handler.sendMessage(service.handler.textMessage("自动识别完成"));

        // Default settings clear the cached field, the stored config and the controller config
        // together, so no earlier custom profile remains in effect.
        if (isDefaultSettings) {
            service.settings = null;
            service.clearConfig();
            service.controller.resetConfig();
            Log.i("BbposEmvSwiperService", "使用默认设置");
        } else {
            // Custom settings are cached on the client, stored via saveConfig, then applied to the
            // controller from that same cached string.
            service.settings = settings;
            service.saveConfig(settings);
            service.controller.setAutoConfig(service.settings);
            Log.i("BbposEmvSwiperService", "自动识别设置:" + settings);
        }

        // Mode 1 always runs a device check. Mode 2 checks only when posId is empty (as
        // onDeviceUnplugged leaves it) and otherwise searches for a card on the known reader. Any
        // other mode value stops here.
        if (service.mode == 1) {
            service.startCheck();
        } else if (service.mode == 2) {
            if ("".equals(service.posId)) {
                service.startCheck();
            } else {
                service.searchCard();
            }
        }
    }

    @Override
    public final void onAutoConfigError(AutoConfigError autoConfigError) {
        Log.i("BbposEmvSwiperService",
                "onAutoConfigError-autoConfigError:"
                        + autoConfigError.name());
        if (service.progressDialog != null) {
            service.progressDialog.dismiss();
            service.restoreAudioControl();
        }
        // Only the in-memory settings are cleared; this path does not call clearConfig. Errors
        // other than the two listed post no text, yet the activity still finishes.
        service.settings = null;
        if (autoConfigError == AutoConfigError.PHONE_NOT_SUPPORTED) {
            service.handler.sendMessage(service.handler.textMessage("自动识别失败:设备适配遇到问题\n请在帮助中查看如何解决或者致电客服"));
        } else if (autoConfigError == AutoConfigError.INTERRUPTED) {
            service.handler.sendMessage(service.handler.textMessage("自动识别失败:操作中断"));
        }

        service.activity.finish();
    }

    @Override
    public final void onAutoConfigProgressUpdate(double percentage) {

        if (service.progressDialog != null) {
            // The percentage arrives as a double and the cast truncates, so 42.9 shows as 42.
            service.progressDialog.setProgress((int) percentage);
        }
    }

    @Override
    public final void onBatteryLow(BatteryStatus batteryStatus) {
        Log.i("BbposEmvSwiperService", "onBatteryLow,batteryStatus:"
                + batteryStatus.name());
        // Battery statuses other than LOW and CRITICALLY_LOW are only logged.
        if (batteryStatus == BatteryStatus.LOW) {
            service.handler.sendMessage(service.handler.textMessage("电量不足,请充电"));
        } else if (batteryStatus == BatteryStatus.CRITICALLY_LOW) {
            service.handler.sendMessage(service.handler.textMessage("电量严重不足,无法使用,请充电"));
        }
    }

    @Override
    public final void onDeviceHere(boolean isHere) {

    }

    @Override
    public final void onDevicePlugged() {
        Log.i("BbposEmvSwiperService", "onDevicePlugged");
        // A plug-in event does nothing until the client's controller exists; otherwise it triggers
        // the same startCheck used after auto-configuration.
        if (service.controller != null) {
            service.handler.sendMessage(service.handler.textMessage("刷卡器已插入"));
            service.startCheck();
        }
    }

    @Override
    public final void onDeviceUnplugged() {
        Log.i("BbposEmvSwiperService", "onDeviceUnplugged");

        // Clearing posId makes mode 2 go back through startCheck after the next
        // auto-configuration. State 1 is posted here, whereas onWaitingForCard posts state 2.
        service.posId = "";
        service.handler.sendMessage(service.handler.textMessage("刷卡器已拔出"));
        service.handler.sendMessage(service.handler.statusMessage("请插入刷卡器..."));
        service.handler.sendMessage(service.handler.stateMessage(1));

    }

    @Override
    public final void onError(Error errorState) {
        Log.i("BbposEmvSwiperService",
                "onError-errorState:" + errorState.name());
        // Only timeout, unknown, CRC and communication errors also reset the device; the other
        // listed errors just show a message, and unlisted values are ignored.
        if (errorState == Error.CMD_NOT_AVAILABLE) {
            service.handler.sendMessage(service.handler.textMessage("命令不可用"));
        } else if (errorState == Error.TIMEOUT) {
            service.handler.sendMessage(service.handler.textMessage("装置没有回覆"));
            service.resetDevice();
        } else if (errorState == Error.DEVICE_RESET) {
            service.handler.sendMessage(service.handler.textMessage("装置已重置"));
        } else if (errorState == Error.UNKNOWN) {
            service.handler.sendMessage(service.handler.textMessage("未知的错误"));
            service.resetDevice();
        } else if (errorState == Error.DEVICE_BUSY) {
            service.handler.sendMessage(service.handler.textMessage("装置忙碌"));
        } else if (errorState == Error.INPUT_OUT_OF_RANGE) {
            service.handler.sendMessage(service.handler.textMessage("超出范围的输入"));
        } else if (errorState == Error.INPUT_INVALID_FORMAT) {
            service.handler.sendMessage(service.handler.textMessage("输入格式无效"));
        } else if (errorState == Error.INPUT_ZERO_VALUES) {
            service.handler.sendMessage(service.handler.textMessage("输入是零值"));
        } else if (errorState == Error.INPUT_INVALID) {
            service.handler.sendMessage(service.handler.textMessage("输入无效"));
        } else if (errorState == Error.CASHBACK_NOT_SUPPORTED) {
            service.handler.sendMessage(service.handler.textMessage("不支持提款"));
        } else if (errorState == Error.CRC_ERROR) {
            service.handler.sendMessage(service.handler.textMessage("CRC错误"));
            service.resetDevice();
        } else if (errorState == Error.COMM_ERROR) {
            service.handler.sendMessage(service.handler.textMessage("通讯错误"));
            service.resetDevice();
        }
    }

    @Override
    public final void onNoDeviceDetected() {

    }

    @Override
    public final void onPowerDown() {

    }

    @Override
    @Deprecated
    public final void onRequestAdviceProcess(String message) {

    }

    @Override
    public final void onRequestCheckServerConnectivity() {

    }

    @Override
    public final void onRequestClearDisplay() {

    }

    @Override
    public final void onRequestDisplayText(DisplayText displayText) {
    }

    @Override
    public final void onRequestFinalConfirm() {
        Log.i("BbposEmvSwiperService", "onRequestFinalConfirm");
        // Final confirmation is always answered with true, without asking the user.
        service.controller.sendFinalConfirmResult(true);

    }

    @Override
    public final void onRequestOnlineProcess(String tlv) {
        Log.i("BbposEmvSwiperService", "onRequestOnlineProcess");
        // The controller gets its online result from a fixed TLV before the request is forwarded.
        // procOnServer then receives the decoded tag table with first argument 1, whereas magnetic
        // swipes use 0.
        service.controller.sendOnlineProcessResult("8A023030");
        Hashtable decodedTlv = EmvSwipeController.decodeTlv(tlv);
        service.procOnServer(1, decodedTlv);
    }

    @Override
    public final void onRequestPinEntry() {
        Log.i("BbposEmvSwiperService", "onRequestPinEntry");
        service.handler.sendMessage(service.handler.textMessage("请输入密码"));
        service.handler.sendMessage(service.handler.statusMessage("请输入密码"));

        // The PIN field and keyboard are reset before the dialog shows, so a previous entry is not
        // carried into this one.
        service.pinEdit.setText("");
        service.keyboard.reset();
        service.pinDialog.show();
    }

    @Override
    @Deprecated
    public final void onRequestReferProcess(String message) {

    }

    @Override
    public final void onRequestSelectApplication(ArrayList AIDs) {
        Log.i("BbposEmvSwiperService", "onRequestSelectApplication");

    }

    @Override
    public final void onRequestSetAmount() {
        Log.i("BbposEmvSwiperService", "onRequestSetAmount,amount:"
                + service.amount);
        // For type 3 or 1 with no amount, meaning null or the literal string "null", a fixed 0.01
        // is sent. Every other case passes the client's amount string through unchanged. The
        // "null".equals check comes first and tolerates a null amount.
        if (((service.type == 3)
                || (service.type == 1))
                && (("null".equals(service.amount)) || (service.amount == null))) {
            service.controller.setAmount("0.01",
                    "",
                    "156",
                    EmvSwipeController.TransactionType.GOODS);
        } else {
            service.controller.setAmount(service.amount,
                    "",
                    "156",
                    EmvSwipeController.TransactionType.GOODS);
        }
    }

    @Override
    public final void onRequestTerminalTime() {
        Log.i("BbposEmvSwiperService", "onRequestTerminalTime");

        // Terminal time comes from the phone clock via DateUtils.formatDateTime, the same format
        // written into emvParams before startEmv.
        service.controller.sendTerminalTime(DateUtils
                .formatDateTime(new Date()));
    }

    @Override
    public final void onRequestVerifyID(String reason) {

    }

    @Override
    public final void onReturnApduResult(boolean arg0, String arg1, int arg2) {

    }

    @Override
    public final void onReturnApduResultWithPkcs7Padding(boolean arg0,
            String arg1) {

    }

    @Override
    public final void onReturnBatchData(String tlv) {

    }

    @Override
    public final void onReturnCancelCheckCardResult(boolean isSuccess) {

    }

    @Override
    public final void onReturnCheckCardResult(CheckCardResult checkCardResult,
            Hashtable decodeData) {
        new StringBuilder("onReturnCheckCardResult-checkCardResult:")
                .append(checkCardResult.name());

        // NONE and NOT_ICC simply call searchCard again so the reader keeps waiting; BAD_SWIPE
        // does the same after prompting a re-swipe.
        if (checkCardResult == CheckCardResult.NONE) {
            service.searchCard();
        } else if (checkCardResult == CheckCardResult.ICC) {
            service.handler.sendMessage(service.handler.textMessage("感应到芯片卡"));

            service.handler.sendMessage(service.handler.statusMessage("感应到芯片卡,正在处理中..."));
            // Type 3 only asks for the card number, which arrives in onReturnEmvCardNumber. Other
            // types stamp the current terminal time into emvParams and start a full EMV
            // transaction.
            if (service.type == 3) {
                service.controller.getEmvCardNumber();
            } else {
                service.emvParams.put("terminalTime",
                        DateUtils.formatDateTime(new Date()));
                service.controller.startEmv(service.emvParams);
            }
        } else if (checkCardResult == CheckCardResult.NOT_ICC) {
            service.searchCard();
        } else if (checkCardResult == CheckCardResult.BAD_SWIPE) {
            service.handler.sendMessage(service.handler.textMessage("刷卡不良好,请重刷"));
            service.handler.sendMessage(service.handler.statusMessage("刷卡不良好,请重刷"));
            service.searchCard();
        } else if (checkCardResult == CheckCardResult.MCR) {
            service.handler.sendMessage(service.handler.textMessage("感应到磁条卡"));
            // A swipe carrying a non-empty encWorkingKey goes straight to procOnServer. Otherwise
            // MaskedPanTask first fetches a value from the API and adds it to this same table as
            // maskedPAN.
            if ((decodeData.containsKey("encWorkingKey"))
                    && (!"".equals(decodeData.get("encWorkingKey")))) {
                service.procOnServer(0, decodeData);
            } else {
                new MaskedPanTask(service,
                        service.activity, "正在加载",
                        "获取数据失败", decodeData).execute();
            }
        }
    }

    @Override
    public final void onReturnDeviceInfo(Hashtable decodeData) {

    }

    @Override
    public final void onReturnEmvCardBalance(boolean arg0, String arg1) {

    }

    @Override
    public final void onReturnEmvCardDataResult(boolean isSuccess,
            String result) {

    }

    @Override
    public final void onReturnEmvCardNumber(String cardNum) {
        Log.i("BbposEmvSwiperService",
                "onReturnEmvCardNumber");
        // A new EncryptedCardData holding only the masked number replaces any previous cardInfo.
        // It is returned in the launching intent with result code 273, and the activity then
        // finishes.
        service.cardInfo = new EncryptedCardData();
        service.cardInfo.setMaskedPan(cardNum);
        Intent extra=service.activity.getIntent();
        extra.putExtra("cardinfo",service.cardInfo);
        service.activity.setResult(273,extra);
        service.activity.finish();
    }

    @Override
    public final void onReturnEmvTransactionLog(String[] arg0) {

    }

    @Override
    public final void onReturnEncryptDataResult(String arg0, String arg1) {

    }

    @Override
    public final void onReturnEncryptPinResult(String arg0, String arg1) {

    }

    @Override
    public final void onReturnKsn(Hashtable decodeData) {

        Log.i("BbposEmvSwiperService", "onReturnKsn,csn:"
                + (String) decodeData.get("csn"));

        // Expects a csn of at least 14 characters here, and at least 16 in mode 2, because it is
        // cut with substring.
        if (service.mode == 1) {
            service.posId = ((String) decodeData.get("csn")).substring(0,
                    14);

            // Mode 1 binds a reader: when FlightUtils.startsWithAny accepts the 14-character id
            // against AppEnv's pageNames, page 5 opens with it and fromAct. Otherwise a mismatch
            // message is shown and the activity stays open.
            if (FlightUtils.startsWithAny(service.posId, AppEnv.getInstance().pageNames)) {
                Bundle b = new Bundle();
                b.putString("posid", service.posId);
                b.putInt("fromAct",service.fromAct);
                UiEnv.getInstance().openPage(5, b);
                service.activity.finish();
            } else {
                service.handler
                        .sendMessage(service.handler
                                .statusMessage("不匹配的设备,不能绑定"));
                service.handler.sendMessage(service.handler
                        .textMessage("不匹配的设备,不能绑定"));
            }
        } else if (service.mode == 2) {
            // Mode 2 requires a session whose posId equals the first 14 csn characters. On a
            // match, posId is stored from the first 16 characters, e.g. a 20-character csn gives a
            // 14-character comparison key but a 16-character posId.
            if ((AppEnv.getInstance().session == null)
                    || (!AppEnv.getInstance().session.getPosId().equals(
                            ((String) decodeData.get("csn"))
                                    .substring(0, 14)))) {
                service.handler.sendMessage(service.handler
                        .textMessage("此刷卡器与绑定的不一致,请更换刷卡器"));
            } else {
                service.posId = ((String) decodeData.get("csn")).substring(
                        0, 16);
                service.searchCard();
            }
        }
    }

    @Override
    public final void onReturnNfcDataResult(NfcDataExchangeStatus arg0,
            String arg1, int arg2) {

    }

    @Override
    public final void onReturnPowerOffIccResult(boolean arg0) {

    }

    @Override
    public final void onReturnPowerOffNfcResult(boolean arg0) {

    }

    @Override
    public final void onReturnPowerOnIccResult(boolean isSuccess,
            String ksn, String atr, int atrLength) {

    }

    @Override
    public final void onReturnPowerOnNfcResult(boolean isSuccess,
            String sak, int atrLength) {

    }

    @Override
    public final void onReturnReadTerminalSettingResult(
            TerminalSettingStatus terminalSettingStatus, String result) {

    }

    @Override
    public final void onReturnReversalData(String tlv) {

    }

    @Override
    @Deprecated
    public final void onReturnStartEmvResult(StartEmvResult startEmvResult,
            String sessionKey) {

        Log.i("BbposEmvSwiperService", "onReturnStartEmvResult,startEmvResult:"
                + startEmvResult.name());

        // Only the status line changes; a failed start neither stops nor resets anything here.
        if (startEmvResult == StartEmvResult.SUCCESS)
            service.handler
                    .sendMessage(service.handler.statusMessage("刷卡器启动成功"));
        else
            service.handler
                    .sendMessage(service.handler.statusMessage("刷卡器启动失败"));
    }

    @Override
    @Deprecated
    public final void onReturnTransactionLog(String tlv) {

    }

    @Override
    @Deprecated
    public final void onReturnTransactionResult(
            TransactionResult transactionResult) {

    }

    @Override
    public final void onReturnTransactionResult(
            TransactionResult transactionResult, Hashtable decodeData) {

    }

    @Override
    public final void onReturnUpdateTerminalSettingResult(
            TerminalSettingStatus status) {

    }

    @Override
    public final void onReturnViposBatchExchangeApduResult(
            Hashtable batchApdu) {

    }

    @Override
    public final void onReturnViposExchangeApduResult(String response) {

    }

    @Override
    public final void onWaitingForCard(CheckCardMode checkCardMode) {
        Log.i("BbposEmvSwiperService", "onWaitingForCardSwipe");
        // State 2 is posted here, paired with state 1 posted on unplug.
        service.handler.sendMessage(service.handler.statusMessage("请刷磁条卡或插入芯片卡..."));
        service.handler.sendMessage(service.handler.stateMessage(2));
    }
}
