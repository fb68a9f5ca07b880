/*
 * Receives callbacks from the card reader library. Errors and a detected chip card become callback
 * messages for the user, and the other events are only logged.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.util.Log;

import com.itron.protol.android.CommunicationListener;

final class ReaderCommListener implements CommunicationListener {

    final BluetoothPayController controller;

    /**
     * Private, so code outside the class must use the byte-taking constructor below, whose marker
     * argument is ignored.
     */
    private ReaderCommListener(BluetoothPayController controller2) {
        super();
        controller = controller2;
    }

    ReaderCommListener(BluetoothPayController controller2, byte marker) {
        this(controller2);
    }

    @Override
    public final void onError(int code, String message) {
        Log.i("AICBtSkbService", "onError code:" + code + "msg:" + message);
        // Only the numeric code reaches the user; the message text goes only to the log.
        controller.callback.sendMessage(controller.callback.textMessage("遇到错误,code:" + code));
    }

    @Override
    public final void onICWaitingOper() {
        Log.i("AICBtSkbService", "EmvOperationWaitiing");
        // A chip card produces both a text message and a status message, so both parts of the
        // screen show that it is being processed.
        controller.callback.sendMessage(controller.callback.textMessage("感应到芯片卡"));
        controller.callback.sendMessage(controller.callback.statusMessage("感应到芯片卡,正在处理中..."));
    }

    @Override
    public final void onShowMessage(String message) {
        Log.i("AICBtSkbService", "onShowMessage:" + message);
    }

    @Override
    public final void onTimeout() {
        Log.i("AICBtSkbService", "onTimeout");
    }

    @Override
    public final void onWaitingOper() {
        Log.i("AICBtSkbService", "onWaitingOper");
    }

    @Override
    public final void onWaitingPin() {
        Log.i("AICBtSkbService", "onWaitingPin");
    }

    @Override
    public final void onWaitingcard() {
        Log.i("AICBtSkbService", "onWaitingcard");
    }
}
