/*
 * Receives CommunicationListener events from the reader and logs each one under the tag the reader
 * threads use. Only two events reach the user through service.callback. The chip-card waiting
 * event posts a text and a status message, and an error posts a text with its code. The other
 * events are only logged.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.util.Log;

import com.itron.protol.android.CommunicationListener;

/**
 * 自定义事件监听
 *
 */
class DeviceListener implements CommunicationListener {

    /**
     * Reader whose callback delivers the messages this listener posts.
     */
    final BluetoothCardReader service;

    DeviceListener(BluetoothCardReader service) {
    	this.service = service;
    }

    @Override
    public void onWaitingcard() {
        Log.i("AICBtSkbService", "onWaitingcard");
    }

    @Override
    public void onICWaitingOper() {
        Log.i("AICBtSkbService", "EmvOperationWaitiing");
        service.callback.sendMessage(service.callback.textMessage("感应到芯片卡"));
        service.callback.sendMessage(service.callback.statusMessage("感应到芯片卡,正在处理中..."));
    }

    @Override
    public void onWaitingPin() {
        Log.i("AICBtSkbService", "onWaitingPin");
    }

    @Override
    public void onShowMessage(String text) {
        Log.i("AICBtSkbService", "onShowMessage:" + text);
    }

    @Override
    public void onError(int code, String msg) {
        Log.i("AICBtSkbService", "onError code:" + code + "msg:" + msg);
        // Only the code reaches the user; msg goes to the log alone.
        service.callback.sendMessage(service.callback.textMessage("遇到错误,code:" + code));
    }

    @Override
    public void onTimeout() {
        Log.i("AICBtSkbService", "onTimeout");
    }

    @Override
    public void onWaitingOper() {
        Log.i("AICBtSkbService", "onWaitingOper");
    }
}
