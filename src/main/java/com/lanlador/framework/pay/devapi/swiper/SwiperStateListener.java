/*
 * Receives the card reader's callbacks and turns them into screen messages and navigation for the
 * owning EmvSwiperService. The listener keeps no state of its own: every callback reads and writes
 * the service's fields directly. Status text goes through service.handler, decoded card data goes
 * into service.payApi, and the device serial in service.ksn is cleared on unplug. The main path is
 * onDecodeCompleted. It fills an EncryptedCardData and checks it, then, depending on
 * service.payType, opens another page, returns the data to the caller, starts a verification task
 * or restarts the card search.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.EncryptedCardData;
import com.lanlador.framework.util.HexUtils;
import com.itron.cswiper4.CSwiperStateChangedListener;
import com.itron.cswiper4.DecodeResult;

/**
 * 描述:实现刷卡器监听接口，实现具体的业务回调
 */
final class SwiperStateListener implements CSwiperStateChangedListener {

    SwiperStateListener(EmvSwiperService owner) {
        this.service = owner;
    }

    /**
     * Every callback reaches the handler, activity, reader and payment fields through this one
     * reference.
     */
    final EmvSwiperService service;

    @Override
    public void EmvOperationWaitiing() {
        Log.i("AICEmvSwiperService", "EmvOperationWaitiing");

        // Each notice here is sent twice, once built as a text message and once as a status
        // message by the service's handler.
        service.handler.sendMessage(service.handler.textMessage("感应到芯片卡"));
        service.handler.sendMessage(service.handler.statusMessage("感应到芯片卡,正在处理中..."));
    }

    @Override
    public void onCardSwipeDetected() {
        Log.i("AICEmvSwiperService", "onCardSwipeDetected");
    }

    @Override
    public void onDecodeCompleted(String formatID, String ksn, String encTrack1, int track1Length,
                                  int track2Length, int track3Length, String encTrack2, String
                                          encTrack3, String randomNumber, String expDate,
                                  String cardHolderName, String pan, int trackBlockLen,
                                  byte[] encDecData, byte[] hashData) {
        Log.i("AICEmvSwiperService", "onDecodeCompleted");
        // Each decode builds a new EncryptedCardData, so no field from an earlier swipe carries
        // over. The memo comes from the service, not from the reader.
        service.payApi = new EncryptedCardData();
        // 备注
        service.payApi.setMemo(service.memo);
        // 设备编号
        service.payApi.setKsn(ksn);
        // 工作密钥
        service.payApi.setEncWorkingKey(encTrack2);
        // 二磁道加密数据
        service.payApi.setEncTrack2(encTrack1);
        // 二磁道长度
        service.payApi.setTrack2Length(String.valueOf(track2Length));
        // 三磁道长度
        service.payApi.setTrack3Length(String.valueOf(track3Length));
        // 卡号
        service.payApi.setMaskedPan(encTrack3);
        // 卡有效期
        service.payApi.setExpiryDate(expDate);

        // When trackBlockLen is 1 the EMV tag fields are filled as well. Tag 14 reuses the expiry
        // date, tag 23 is the hex of encDecData with a leading "0", and tag 55 is the hex of
        // hashData. A null array gives an empty string instead of throwing. The reader then gets
        // secondIssuance with "00".
        if (trackBlockLen == 1) {
            service.payApi.setEmvTag14(expDate);
            service.payApi.setEmvTag23(encDecData == null ? "" : ("0" + HexUtils.encode(encDecData)));
            // emv组装数据
            service.payApi.setEmvTag55(hashData == null ? "" : HexUtils.encode(hashData));
            service.swiper.secondIssuance("00", null);
        }

        // A null or empty masked PAN counts as a failed read: the card search is restarted and the
        // user is asked to swipe again. This is the only failure path in this method that also
        // sends state 2.
        if (service.payApi.getMaskedPan() == null || service.payApi.getMaskedPan().equals("")) {
            service.searchCard();
            service.handler.sendMessage(service.handler.textMessage("刷卡失败,请重新刷卡"));
            service.handler.sendMessage(service.handler.statusMessage("刷卡失败,请重新刷卡"));
            service.handler.sendMessage(service.handler.stateMessage(2));
        } else {
            // For a nonempty PAN, service.payType picks the branch. Values 0, 1, 3, 4 and 5 are
            // handled. Any other value leaves payApi filled but takes no further step.
            if (service.payType == 0) {
                // An empty cardNumber skips this comparison. Otherwise a card equal to the stored
                // cardNumber ends the activity without opening the next page.
                if (service.cardNumber.length() > 0 && service.payApi.getMaskedPan().equals(service.cardNumber)) {
                    service.handler.sendMessage(service.handler.textMessage("支付银行卡不能与收款银行卡相同"));
                    service.handler.sendMessage(service.handler.statusMessage("支付银行卡不能与收款银行卡相同"));
                    service.activity.finish();
                } else {
                    // Track 2 passes only when its length is above 0 and not 255 and its encrypted
                    // data is nonempty. For example, length 37 passes, while 0 or 255 restarts the
                    // search. The lengths were stored with String.valueOf, so parseInt cannot fail
                    // here.
                    if (Integer.parseInt(service.payApi.getTrack2Length()) > 0
                            && !service.payApi.getEncTrack2().equals("")
                            && Integer.parseInt(service.payApi.getTrack2Length()) != 255) {
                        // A track-3 length of 0 or 255 is normalised to "0" with empty data, so
                        // the next page sees one form whenever either value came back.
                        if (Integer.parseInt(service.payApi.getTrack3Length()) == 255
                                || Integer.parseInt(service.payApi.getTrack3Length()) == 0) {
                            service.payApi.setTrack3Length("0");
                            service.payApi.setEncTrack3("");
                        }

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("cardinfo", service.payApi);
                        bundle.putString("pric", service.price);
                        bundle.putString("trade_no", service.tradeNo);
                        // Only accountPay 22 adds type 1 to the bundle; for any other value no
                        // type key is set.
                        if (service.accountPay == 22) {
                            bundle.putInt("type", 1);
                        }

                        UiEnv.getInstance();
                        UiEnv.openPage(36, bundle);
                        // The swipe activity is finished right after the next page is requested,
                        // which takes it off the back stack.
                        service.activity.finish();
                    } else {
                        service.searchCard();
                        service.handler.sendMessage(service.handler.textMessage("刷卡失败,请重新刷卡"));
                        service.handler.sendMessage(service.handler.statusMessage("刷卡失败,请重新刷卡"));
                    }
                }
            } else if (service.payType == 1) {
                if (Integer.parseInt(service.payApi.getTrack2Length()) > 0
                        && !service.payApi.getEncTrack2().equals("")
                        && Integer.parseInt(service.payApi.getTrack2Length()) != 255) {
                    if (Integer.parseInt(service.payApi.getTrack3Length()) == 255
                            || Integer.parseInt(service.payApi.getTrack3Length()) == 0) {
                        service.payApi.setTrack3Length("0");
                        service.payApi.setEncTrack3("");
                    }

                    UiEnv.getInstance();
                    // If page 41 is not open yet, it is opened with the card data. Otherwise the
                    // data goes back to this activity's caller as result 273. setResult runs
                    // before finish so that the result is delivered.
                    if (UiEnv.findActivity(41) == null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("cardinfo", service.payApi);

                        UiEnv.getInstance();
                        UiEnv.openPage(41, bundle);
                    } else {
                        Intent intent = service.activity.getIntent();
                        intent.putExtra("cardinfo", service.payApi);
                        service.activity.setResult(273, intent);
                    }

                    service.activity.finish();
                } else {
                    service.searchCard();
                    service.handler.sendMessage(service.handler.textMessage("刷卡失败,请重新刷卡"));
                    service.handler.sendMessage(service.handler.statusMessage("刷卡失败,请重新刷卡"));
                }
            } else if (service.payType == 3) {
                // payType 3 skips both the same-card check and the track checks and returns the
                // data to the caller as result 273.
                Intent intent = service.activity.getIntent();
                intent.putExtra("cardinfo", service.payApi);
                service.activity.setResult(273, intent);
                service.activity.finish();
            } else if (service.payType == 4) {
                if (service.cardNumber.length() > 0 && service.payApi.getMaskedPan().equals(service.cardNumber)) {
                    service.handler.sendMessage(service.handler.textMessage("支付银行卡不能与收款银行卡相同"));
                    service.handler.sendMessage(service.handler.statusMessage("支付银行卡不能与收款银行卡相同"));
                    service.activity.finish();
                } else {
                    if (Integer.parseInt(service.payApi.getTrack2Length()) > 0
                            && !service.payApi.getEncTrack2().equals("")
                            && Integer.parseInt(service.payApi.getTrack2Length()) != 255) {
                        if (Integer.parseInt(service.payApi.getTrack3Length()) == 255
                                || Integer.parseInt(service.payApi.getTrack3Length()) == 0) {
                            service.payApi.setTrack3Length("0");
                            service.payApi.setEncTrack3("");
                        }

                        // payType 4 passes the masked PAN to a CardVerifyTask instead of opening a
                        // page. Unlike the other success paths, this one does not finish the
                        // activity.
                        CardVerifyTask task = new CardVerifyTask(service, service.activity,
                                "正在加载", "获取数据失败");
                        task.execute(service.payApi.getMaskedPan());
                    } else {
                        service.searchCard();
                        service.handler.sendMessage(service.handler.textMessage("刷卡失败,请重新刷卡"));
                        service.handler.sendMessage(service.handler.statusMessage("刷卡失败,请重新刷卡"));
                    }
                }
            } else if (service.payType == 5) {
                if (service.cardNumber.length() > 0 && service.payApi.getMaskedPan().equals(service.cardNumber)) {
                    service.handler.sendMessage(service.handler.textMessage("支付银行卡不能与收款银行卡相同"));
                    service.handler.sendMessage(service.handler.statusMessage("支付银行卡不能与收款银行卡相同"));
                    service.activity.finish();
                } else {
                    if (Integer.parseInt(service.payApi.getTrack2Length()) > 0
                            && !service.payApi.getEncTrack2().equals("")
                            && Integer.parseInt(service.payApi.getTrack2Length()) != 255) {
                        if (Integer.parseInt(service.payApi.getTrack3Length()) == 255
                                || Integer.parseInt(service.payApi.getTrack3Length()) == 0) {
                            service.payApi.setTrack3Length("0");
                            service.payApi.setEncTrack3("");
                        }

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("cardinfo", service.payApi);
                        bundle.putString("pric", service.price);
                        bundle.putString("trade_no", service.tradeNo);
                        if (service.accountPay == 22) {
                            bundle.putInt("type", 1);
                        }
                        // payType 5 follows payType 0 step for step, but opens page 85 and passes
                        // 36, the page payType 0 opens directly, as goAct.
                        bundle.putInt("goAct", 36);

                        UiEnv.getInstance();
                        UiEnv.openPage(85, bundle);
                        service.activity.finish();
                    } else {
                        service.searchCard();
                        service.handler.sendMessage(service.handler.textMessage("刷卡失败,请重新刷卡"));
                        service.handler.sendMessage(service.handler.statusMessage("刷卡失败,请重新刷卡"));
                    }
                }
            }
        }
    }

    @Override
    public void onDecodeError(DecodeResult decodeError) {
        Log.i("AICEmvSwiperService", "onDecodeError,e:" + decodeError.name());

        // In mode 1 a decode error is only logged. In mode 2 every error kind ends in the same
        // re-swipe prompt. Any other mode only logs.
        if (service.mode == 1) {
            if ((decodeError == DecodeResult.DECODE_SWIPE_FAIL)
                    || (decodeError == DecodeResult.DECODE_CRC_ERROR)
                    || (decodeError == DecodeResult.DECODE_UNKNOWN_ERROR)
                    || (decodeError == DecodeResult.DECODE_COMM_ERROR)) {
            }
        } else if (service.mode == 2) {
            if (decodeError == DecodeResult.DECODE_SWIPE_FAIL) {
            } else if ((decodeError == DecodeResult.DECODE_CRC_ERROR)) {
            } else if (decodeError == DecodeResult.DECODE_UNKNOWN_ERROR) {
            } else if (decodeError == DecodeResult.DECODE_COMM_ERROR) {
            }
            service.handler.sendMessage(service.handler.textMessage("刷卡不良好,请重刷"));
            service.handler.sendMessage(service.handler.statusMessage("刷卡不良好,请重刷"));
        }
    }

    @Override
    public void onDecodingStart() {
        Log.i("AICEmvSwiperService", "onDecodingStart");
    }

    @Override
    public void onDevicePlugged() {
        Log.i("AICEmvSwiperService", "onDevicePlugged");
        // Each plug-in starts a fresh read of the device serial through the service.
        service.getKsn();
    }

    @Override
    public void onDeviceUnplugged() {
        Log.i("AICEmvSwiperService", "onDeviceUnplugged");

        service.handler.sendMessage(service.handler.statusMessage("请插入刷卡器..."));
        service.handler.sendMessage(service.handler.stateMessage(1));

        // Clearing ksn means a serial from a removed reader is not kept; onDevicePlugged reads it
        // again.
        service.ksn = null;
    }

    @Override
    public void onError(int error, String message) {
        Log.i("AICEmvSwiperService", "onError,code:" + error + ",msg:" + message);
        // Only the numeric code reaches the screen; the message text goes to the log alone.
        service.handler.sendMessage(service.handler.textMessage("读卡器错误,code:" + error));
    }

    @Override
    public void onICResponse(int slot, byte[] apdu, byte[] sw) {
        Log.i("AICEmvSwiperService", "onICResponse");
    }

    @Override
    public void onInterrupted() {
        Log.i("AICEmvSwiperService", "onInterrupted");
    }

    @Override
    public void onNoDeviceDetected() {
        Log.i("AICEmvSwiperService", "onNoDeviceDetected");
    }

    @Override
    public void onTimeout() {
        Log.i("AICEmvSwiperService", "onTimeout");
        // A timeout only changes the status text; unlike the failed-swipe paths, it does not
        // restart the card search.
        service.handler.sendMessage(service.handler.statusMessage("请重新插入卡头后再试"));
    }

    @Override
    public void onWaitingForCardSwipe() {
        Log.i("AICEmvSwiperService", "onWaitingForCardSwipe");
        // The prompt goes out with state 2, the same state the empty-PAN failure path sends.
        service.handler.sendMessage(service.handler.statusMessage("请刷磁条卡或插入芯片卡..."));
        service.handler.sendMessage(service.handler.stateMessage(2));
    }

    @Override
    public void onWaitingForDevice() {
        Log.i("AICEmvSwiperService", "onWaitingForDevice");
    }

}
