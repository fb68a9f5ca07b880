/*
 * Reacts to callbacks from the BBPOS CSwiperController reader and drives the payment flow held in
 * a PayTaskAc. It decodes swiped card data into service.cardInfo, checks the device KSN, and
 * retries or restarts reading after errors and timeouts. Two service fields choose the behaviour:
 * mode picks what follows a good swipe, and purpose picks how KSN results, decode errors and
 * timeouts are handled. It shares cardInfo, ksn and retryCount with the service, and
 * onDeviceUnplugged resets the last two. User feedback goes out as text, status and state messages
 * through service.handler.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bbpos.cswiper.CSwiperController.CSwiperStateChangedListener;
import com.bbpos.cswiper.CSwiperController.DecodeResult;
import com.bbpos.cswiper.CSwiperController.PINKey;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.EncryptedCardData;

import java.util.HashMap;

final class SwiperStateListener implements CSwiperStateChangedListener {

    private SwiperStateListener(PayTaskAc service) {
        this.service = service;
    }

    /**
     * This is the package constructor; the byte argument is ignored and construction goes through
     * the private constructor.
     */
    SwiperStateListener(PayTaskAc service, byte unused) {
        this(service);
    }

    @Override
    public final void onCardSwipeDetected() {
        Log.i("BbposSwiperService", "onCardSwipeDetected");
    }

    @Override
    public final void onDecodeCompleted(HashMap decodeData) {
        Log.i("BbposSwiperService", "onDecodeCompleted");
        // Each decode replaces any earlier EncryptedCardData. Memo and KSN come from the service
        // and the rest from the decode map, where a missing key gives null.
        service.cardInfo = new EncryptedCardData();
        service.cardInfo.setMemo(service.memo);
        service.cardInfo.setKsn(service.ksn);
        service.cardInfo.setEncWorkingKey((String) decodeData.get("encWorkingKey"));
        service.cardInfo.setEncTrack2((String) decodeData.get("encTrack2"));
        service.cardInfo.setEncTrack3((String) decodeData.get("encTrack3"));
        service.cardInfo.setTrack2Length((String) decodeData.get("track2Length"));
        service.cardInfo.setTrack3Length((String) decodeData.get("track3Length"));
        service.cardInfo.setMaskedPan((String) decodeData.get("maskedPAN"));
        service.cardInfo.setExpiryDate((String) decodeData.get("expiryDate"));
        Bundle bundle;
        // An empty or missing masked PAN skips all mode branches and falls to the reswipe path at
        // the end.
        if (service.cardInfo.getMaskedPan() != null && !service.cardInfo.getMaskedPan().equals("")) {
            // Only modes 0, 1, 3, 4 and 5 are handled; for any other mode a good swipe leaves the
            // reader and activity as they are.
            if (service.mode == 0) {
                // The card may not equal payeeCardNo when that is non-empty, and payeeCardNo must
                // not be null here.
                if (service.payeeCardNo.length() > 0 && service.cardInfo.getMaskedPan().equals(service.payeeCardNo)) {
                    service.handler.sendMessage(service.handler.textMessage("支付银行卡不能与收款银行卡相同"));
                    service.handler.sendMessage(service.handler.statusMessage("支付银行卡不能与收款银行卡相同"));
                    service.activity.finish();
                } else if (Integer.parseInt(service.cardInfo.getTrack2Length()) <= 0 || service.cardInfo.getEncTrack2().equals("") || Integer.parseInt(service.cardInfo.getTrack2Length()) == 255) {
                    // The reader is reset and the user is asked to swipe again, while the activity
                    // stays open.
                    service.resetReader();
                    service.handler.sendMessage(service.handler.textMessage("刷卡失败,请重新刷卡"));
                    service.handler.sendMessage(service.handler.statusMessage("刷卡失败,请重新刷卡"));
                } else {
                    // An unreadable track 3 is sent as absent
                    if (Integer.parseInt(service.cardInfo.getTrack3Length()) == 255 || Integer.parseInt(service.cardInfo.getTrack3Length()) == 0) {
                        service.cardInfo.setTrack3Length("0");
                        service.cardInfo.setEncTrack3("");
                    }
                    bundle = new Bundle();
                    // The card, price and trade number go to page 36, and bizType 22 also adds
                    // type 1.
                    bundle.putSerializable("cardinfo", service.cardInfo);
                    bundle.putString("pric", service.price);
                    bundle.putString("trade_no", service.tradeNo);
                    if (service.bizType == 22) {
                        bundle.putInt("type", 1);
                    }
                    UiEnv.getInstance();
                    UiEnv.openPage(36, bundle);
                    service.activity.finish();
                }
            } else if (service.mode == 1) {
                // Mode 1 skips the payee check but applies the same track 2 test.
                if (Integer.parseInt(service.cardInfo.getTrack2Length()) <= 0 || service.cardInfo.getEncTrack2().equals("") || Integer.parseInt(service.cardInfo.getTrack2Length()) == 255) {
                    service.resetReader();
                    service.handler.sendMessage(service.handler.textMessage("刷卡失败,请重新刷卡"));
                    service.handler.sendMessage(service.handler.statusMessage("刷卡失败,请重新刷卡"));
                } else {
                    // The same track 3 rule as in mode 0 applies.
                    if (Integer.parseInt(service.cardInfo.getTrack3Length()) == 255 || Integer.parseInt(service.cardInfo.getTrack3Length()) == 0) {
                        service.cardInfo.setTrack3Length("0");
                        service.cardInfo.setEncTrack3("");
                    }
                    UiEnv.getInstance();
                    // If page 41 is not open yet, it is opened with the card. Otherwise the card
                    // goes back to the caller in this activity's intent with result code 273.
                    if (UiEnv.findActivity(Integer.valueOf(41)) == null) {
                        bundle = new Bundle();
                        bundle.putSerializable("cardinfo", service.cardInfo);
                        UiEnv.getInstance();
                        UiEnv.openPage(41, bundle);
                    } else {
                        Intent intent = service.activity.getIntent();
                        intent.putExtra("cardinfo", service.cardInfo);
                        service.activity.setResult(273, intent);
                    }
                    service.activity.finish();
                }
            } else if (service.mode == 3) {
                // Mode 3 returns the card to the caller at once, with no payee or track checks.
                Intent intent = service.activity.getIntent();
                intent.putExtra("cardinfo", service.cardInfo);
                service.activity.setResult(273, intent);
                service.activity.finish();
            } else if (service.mode == 4) {
                // Mode 4 runs the same checks as mode 0, then sends the masked PAN to
                // CardInfoFetchTask instead of opening a page. That task's result handling
                // finishes the activity.
                if (service.payeeCardNo.length() > 0 && service.cardInfo.getMaskedPan().equals(service.payeeCardNo)) {
                    service.handler.sendMessage(service.handler.textMessage("支付银行卡不能与收款银行卡相同"));
                    service.handler.sendMessage(service.handler.statusMessage("支付银行卡不能与收款银行卡相同"));
                    service.activity.finish();
                } else if (Integer.parseInt(service.cardInfo.getTrack2Length()) <= 0 || service.cardInfo.getEncTrack2().equals("") || Integer.parseInt(service.cardInfo.getTrack2Length()) == 255) {
                    service.resetReader();
                    service.handler.sendMessage(service.handler.textMessage("刷卡失败,请重新刷卡"));
                    service.handler.sendMessage(service.handler.statusMessage("刷卡失败,请重新刷卡"));
                } else {
                    if (Integer.parseInt(service.cardInfo.getTrack3Length()) == 255 || Integer.parseInt(service.cardInfo.getTrack3Length()) == 0) {
                        service.cardInfo.setTrack3Length("0");
                        service.cardInfo.setEncTrack3("");
                    }
                    (new CardInfoFetchTask(service, service.activity, "正在加载", "获取数据失败")).execute(new String[]{service.cardInfo.getMaskedPan()});
                }
            } else if (service.mode == 5) {
                // Mode 5 matches mode 0, except that it opens page 85 and passes 36 as goAct.
                if (service.payeeCardNo.length() > 0 && service.cardInfo.getMaskedPan().equals(service.payeeCardNo)) {
                    service.handler.sendMessage(service.handler.textMessage("支付银行卡不能与收款银行卡相同"));
                    service.handler.sendMessage(service.handler.statusMessage("支付银行卡不能与收款银行卡相同"));
                    service.activity.finish();
                } else if (Integer.parseInt(service.cardInfo.getTrack2Length()) <= 0 || service.cardInfo.getEncTrack2().equals("") || Integer.parseInt(service.cardInfo.getTrack2Length()) == 255) {
                    service.resetReader();
                    service.handler.sendMessage(service.handler.textMessage("刷卡失败,请重新刷卡"));
                    service.handler.sendMessage(service.handler.statusMessage("刷卡失败,请重新刷卡"));
                } else {
                    if (Integer.parseInt(service.cardInfo.getTrack3Length()) == 255 || Integer.parseInt(service.cardInfo.getTrack3Length()) == 0) {
                        service.cardInfo.setTrack3Length("0");
                        service.cardInfo.setEncTrack3("");
                    }
                    bundle = new Bundle();
                    bundle.putSerializable("cardinfo", service.cardInfo);
                    bundle.putString("pric", service.price);
                    bundle.putString("trade_no", service.tradeNo);
                    if (service.bizType == 22) {
                        bundle.putInt("type", 1);
                    }
                    bundle.putInt("goAct", 36);
                    UiEnv.getInstance();
                    UiEnv.openPage(85, bundle);
                    service.activity.finish();
                }
            }
        } else {
            // A missing PAN also sends state 2 along with the reswipe prompts.
            service.resetReader();
            service.handler.sendMessage(service.handler.textMessage("刷卡失败,请重新刷卡"));
            service.handler.sendMessage(service.handler.statusMessage("刷卡失败,请重新刷卡"));
            service.handler.sendMessage(service.handler.stateMessage(2));
        }
    }

    @Override
    public final void onDecodeError(DecodeResult error) {
        Log.i("BbposSwiperService", (new StringBuilder()).append("onDecodeError,e:").append(error.toString()).toString());
        // Purposes 1 and 2 both retry the device on CRC or communication errors. For other errors,
        // purpose 1 just reads again, while purpose 2 prompts a reswipe and resets the reader. Any
        // other purpose only logs.
        if (service.purpose == 1) {
            if (error == DecodeResult.DECODE_CRC_ERROR || error == DecodeResult.DECODE_COMM_ERROR) {
                service.retryDevice();
            } else {
                service.startReading();
            }
        } else if (service.purpose == 2) {
            if (error == DecodeResult.DECODE_CRC_ERROR || error == DecodeResult.DECODE_COMM_ERROR) {
                service.retryDevice();
            } else {
                service.handler.sendMessage(service.handler.textMessage("刷卡不良好,请重刷"));
                service.handler.sendMessage(service.handler.statusMessage("刷卡不良好,请重刷"));
                service.resetReader();
            }
        }
    }

    @Override
    public final void onDevicePlugged() {
        Log.i("BbposSwiperService", "onDevicePlugged");
        service.handler.sendMessage(service.handler.textMessage("刷卡器已插入"));
        // Reading starts as soon as a reader is plugged in.
        service.startReading();
    }

    @Override
    public final void onDeviceUnplugged() {
        Log.i("BbposSwiperService", "onDeviceUnplugged");
        PayTaskAc purposetmp = service;
        // Clearing ksn makes onTimeout under purpose 2 call startReading instead of resetReader.
        // Zeroing retryCount gives the next reader a full set of -3 retries.
        purposetmp.ksn = "";
        purposetmp.retryCount = 0;
        purposetmp.handler.sendMessage(purposetmp.handler.textMessage("刷卡器已拔出"));
        purposetmp.handler.sendMessage(purposetmp.handler.statusMessage("请插入刷卡器..."));
        purposetmp.handler.sendMessage(purposetmp.handler.stateMessage(1));
    }

    @Override
    public final void onEPBDetected() {
        Log.i("BbposSwiperService", "onEPBDetected");
    }

    @Override
    public final void onError(int errno, String msg) {
        Log.i("BbposSwiperService", (new StringBuilder()).append("onError,code:").append(errno).append(",msg:").append(msg).toString());
        service.handler.sendMessage(service.handler.textMessage((new StringBuilder()).append("读卡器错误,code:").append(errno).toString()));
        // Error -3 counts retries in retryCount, which starts at 0. The first four -3 errors, at
        // counts 0 to 3, each schedule a DelayedRetry when a device is present and raise the
        // count. The fifth sees 4, resets the count to 0 and calls retryDevice.
        if (errno == -3) {
            if (service.retryCount > 3) {
                PayTaskAc purposetmp = service;
                purposetmp.retryCount = 0;
                purposetmp.retryDevice();
            } else {
                if (service.controller.isDevicePresent()) {
                    service.handler.sendMessage(service.handler.textMessage("刷卡器已插入"));
                    service.handler.runConnect(new DelayedRetry(this));
                }
                // The count rises even when no device is present and no retry was scheduled.
                PayTaskAc purposetmp = service;
                purposetmp.retryCount = purposetmp.retryCount + 1;
            }
        } else if (errno == -4 || errno == -5) {
            service.retryDevice();
        } else if (errno == -13) {
            service.handler.sendMessage(service.handler.textMessage("请插入耳机调整音量到最大，并不要开启耳机音量保护"));
            // For -13, page 8 opens only under purpose 1 with fromAct 0, and only if it is not
            // already open. The activity is finished under any purpose.
            if (service.purpose == 1 && service.fromAct == 0) {
                UiEnv.getInstance();
                if (UiEnv.findActivity(Integer.valueOf(8)) == null) {
                    UiEnv.getInstance();
                    UiEnv.openPage(8, null);
                }
            }
            service.activity.finish();
        }
    }

    @Override
    public final void onGetKsnCompleted(String ksn) {
        Log.i("BbposSwiperService", (new StringBuilder()).append("onGetKsnCompleted,ksn:").append(ksn).toString());
        if (service.purpose == 1) {
            // Purpose 1 keeps the first 14 characters of the KSN, and substring throws if the KSN
            // is shorter. The device is accepted when that prefix starts with any entry of
            // pageNames, and page 5 gets the prefix as posid.
            service.ksn = ksn.substring(0, 14);
            if (FlightUtils.startsWithAny(service.ksn, AppEnv.getInstance().pageNames)) {
                Bundle bundle = new Bundle();
                bundle.putString("posid", service.ksn);
                bundle.putInt("fromAct", service.fromAct);
                UiEnv.getInstance();
                UiEnv.openPage(5, bundle);
                service.activity.finish();
            } else {
                service.handler.sendMessage(service.handler.statusMessage("不匹配的设备,不能绑定"));
                service.handler.sendMessage(service.handler.textMessage("不匹配的设备,不能绑定"));
            }
        } else if (service.purpose == 2) {
            // Purpose 2 accepts the reader only when a session exists and its posId equals the
            // KSN's first 14 characters. The stored KSN then keeps 16 characters, and resetReader
            // follows.
            if (AppEnv.getInstance().session != null && AppEnv.getInstance().session.getPosId().equals(ksn.substring(0, 14))) {
                service.ksn = ksn.substring(0, 16);
                service.resetReader();
            } else {
                // On a mismatch the KSN is not stored and reading is not restarted.
                service.handler.sendMessage(service.handler.textMessage("此刷卡器与绑定的不一致,请更换刷卡器"));
            }
        }
    }

    @Override
    public final void onInterrupted() {
        Log.i("BbposSwiperService", "onInterrupted");
    }

    @Override
    public final void onNoDeviceDetected() {
        Log.i("BbposSwiperService", "onNoDeviceDetected");
    }

    @Override
    public final void onPinEntryDetected(PINKey pinKey) {
        Log.i("BbposSwiperService", "onPinEntryDetected");
    }

    @Override
    public final void onTimeout() {
        Log.i("BbposSwiperService", "onTimeout");
        // Purpose 1 always reads again; purpose 2 reads again while ksn is empty and otherwise
        // resets the reader.
        if (service.purpose == 1) {
            service.startReading();
        } else if (service.purpose == 2) {
            if ("".equals(service.ksn)) {
                service.startReading();
            } else {
                service.resetReader();
            }
        }
    }

    @Override
    public final void onWaitingForCardSwipe() {
        Log.i("BbposSwiperService", "onWaitingForCardSwipe");
        service.handler.sendMessage(service.handler.statusMessage("请刷卡..."));
        // The prompt is paired with state 2, as on the missing-PAN path in onDecodeCompleted.
        service.handler.sendMessage(service.handler.stateMessage(2));
    }

    @Override
    public final void onWaitingForDevice() {
        Log.i("BbposSwiperService", "onWaitingForDevice");
    }

    @Override
    public final void onWaitingForPinEntry() {
        Log.i("BbposSwiperService", "onWaitingForPinEntry");
    }

    /**
     * This is the PayTaskAc whose fields this listener reads and writes and whose reader methods
     * it calls.
     */
    final PayTaskAc service;
}
