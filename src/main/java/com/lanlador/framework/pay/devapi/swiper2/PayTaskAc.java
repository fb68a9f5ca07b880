/*
 * Drives a CSwiper audio card reader for a payment page and reports progress through a
 * SwipeMessenger. The constructor copies the page's parameters into fields. openDevice creates the
 * controller with a SwiperStateListener that is given this instance, and it asks for the KSN when
 * a reader is plugged in. startReading, resetReader and retryDevice share that controller with
 * closeDevice, and they do nothing once it is null.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.app.Activity;

import com.bbpos.cswiper.CSwiperController;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.devapi.DeviceApi;
import com.lanlador.framework.pay.devapi.SwipeMessenger;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.model.EncryptedCardData;

import java.util.Map;

/**
 * DeviceApi backed by a CSwiper audio reader. Purpose 1 reads the KSN for binding; purpose 2 checks
 * it against the bound device and then reads cards. What follows a read depends on mode (the
 * "type" parameter); SwiperStateListener handles the reader's callbacks.
 */
public final class PayTaskAc extends DeviceApi {
    /**
     * The activity the controller is built on in openDevice.
     */
    Activity activity;
    int purpose;
    SwipeMessenger handler;
    CSwiperController controller;
    PayGateway cardApi;
    EncryptedCardData cardInfo;
    int mode;
    int fromAct;
    int bizType;
    int retryCount;
    /**
     * Starts empty rather than null; no code here sets it.
     */
    String ksn = "";
    String price = "";
    String tradeNo;
    String payeeCardNo = "";
    String memo;

    /**
     * Every parameter is optional, and a missing key leaves the field at its default. Numeric
     * values go through String.valueOf and then parseInt, so an Integer 2 under "type" becomes
     * mode 2. A present value that is not a number throws NumberFormatException from the
     * constructor.
     */
    public PayTaskAc(Activity activity, int purpose, SwipeMessenger handler, Map params) {
        this.activity = activity;
        this.purpose = purpose;
        this.handler = handler;
        // The gateway is taken once, at construction, from AppEnv's cacheStore.
        this.cardApi = AppEnv.getInstance().cacheStore;
        if (params.containsKey("fromAct")) {
            this.fromAct = Integer.parseInt(String.valueOf(params.get("fromAct")));
        }
        if (params.containsKey("trade_no")) {
            this.tradeNo = String.valueOf(params.get("trade_no"));
        }
        if (params.containsKey("type")) {
            this.mode = Integer.parseInt(String.valueOf(params.get("type")));
        }
        if (params.containsKey("price")) {
            this.price = String.valueOf(params.get("price"));
        }
        if (params.containsKey("isAccountpay")) {
            this.bizType = Integer.parseInt(String.valueOf(params.get("isAccountpay")));
        }
        if (params.containsKey("cardnumber")) {
            this.payeeCardNo = String.valueOf(params.get("cardnumber"));
        }
        if (params.containsKey("memo")) {
            this.memo = String.valueOf(params.get("memo"));
        }
    }

    @Override
    public final void openDevice() {
        // The opening state is sent before the controller is created or the reader is checked.
        handler.sendMessage(handler.stateMessage(1));
        controller = new CSwiperController(activity, new SwiperStateListener(this, (byte) 0));
        // Without a reader, only a prompt is shown and nothing here tries again, so reading starts
        // only through a later getKsn call.
        if (controller.isDevicePresent()) {
            handler.sendMessage(handler.statusMessage("读取中，请稍候..."));
            startReading();
        } else {
            handler.sendMessage(handler.statusMessage("请插入刷卡器..."));
        }
    }

    /** Asks the reader for its KSN; SwiperStateListener.onGetKsnCompleted takes it from there. */
    final void startReading() {
        if (controller != null && controller.isDevicePresent()) {
            controller.getCSwiperKsn();
        }
    }

    /** Ends any read in progress and waits for the next swipe. */
    final void resetReader() {
        if (controller != null && controller.isDevicePresent()) {
            controller.stopCSwiper();
            controller.startCSwiper();
        }
    }

    /** After a line error: stops the reader and reads its KSN again. */
    final void retryDevice() {
        // Unlike the other helpers, this stops the reader even when no device is present;
        // startReading then checks for a device itself.
        if (controller != null) {
            controller.stopCSwiper();
            startReading();
        }
    }

    @Override
    public final boolean isConnected() {
        return controller != null && controller.isDevicePresent();
    }

    @Override
    public final void getKsn() {
        startReading();
    }

    @Override
    public final void searchCard() {
        resetReader();
    }

    @Override
    public final void closeDevice() {
        if (controller != null) {
            // Clearing the field makes isConnected false and turns the helpers into no-ops, so a
            // later openDevice builds a fresh controller.
            controller.deleteCSwiper();
            controller = null;
        }
    }
}
