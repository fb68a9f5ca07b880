/*
 * Handles the reader's device-info reply for SerialNumberThread and decides what comes next from
 * the serial number (terminalCode) and the presenter's mode. Mode 1 binds a device: a serial
 * accepted by FlightUtils.startsWithAny against AppEnv's pageNames opens page 5 with the serial
 * and fromAct, then closes the screen. Mode 2 pays: the serial must equal the session's POS id,
 * and DeviceApi.checkSession then chooses between searching for a card and posting message 5.
 * Every failure path only shows a prompt and stops the chain.
 */
package com.lanlador.framework.pay.devapi.card;

import android.os.Bundle;
import android.util.Log;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.devapi.DeviceApi;
import com.landicorp.comm.link.DataEventListener;
import com.landicorp.comm.link.emv.DataEvent;

final class DeviceInfoCallback implements DataEventListener {

    final SerialNumberThread serialThread;

    DeviceInfoCallback(SerialNumberThread serialThread) {
        this.serialThread = serialThread;
    }

    @Override
    public void onFailure(int errCode, String errDesc) {
        new StringBuilder("getDeviceInfo-onError,errCode:").append(errCode)
                .append(",errDesc:").append(errDesc);
        // A reader error leaves deviceSn unchanged and only shows the retry prompt. Nothing
        // reconnects or asks again.
        serialThread.presenter.messenger
                .sendMessage(serialThread.presenter.messenger
                        .statusMessage("获取序列号失败,请重新打开页面再试"));
        serialThread.presenter.messenger
                .sendMessage(serialThread.presenter.messenger
                        .textMessage("获取序列号失败,请重新打开页面再试"));
    }

    @Override
    public void onDataEvent(DataEvent event) {

        new StringBuilder("getDeviceInfo-onGetDeviceInfoSucc,deviceSN:")
                .append(event.terminalCode);
        // The serial is stored even when null. A null value then takes the final else branch with
        // the retry prompt.
        serialThread.presenter.deviceSn = event.terminalCode;
        if (serialThread.presenter.deviceSn != null) {
            Log.i("LiandiM15Service", "ksn  = " + serialThread.presenter.deviceSn);
            if (serialThread.presenter.mode == 1) {
                Bundle b = new Bundle();
                b.putString(
                        "posid",
                        serialThread.presenter.deviceSn);
                // fromActivity is 0 unless "fromAct" was passed to the presenter. It is forwarded
                // so page 5 knows where the flow began.
                b.putInt("fromAct", serialThread.presenter.fromActivity);
                if (FlightUtils.startsWithAny(
                        serialThread.presenter.deviceSn, AppEnv.getInstance().pageNames)) {

                    UiEnv.getInstance().openPage(5, b);
                    serialThread.presenter.activity.finish();
                } else {
                    // A serial that fails the check cannot be bound. The screen stays open with
                    // only a prompt.
                    serialThread.presenter.messenger
                            .sendMessage(serialThread.presenter.messenger
                                    .statusMessage("不匹配的设备,不能绑定"));
                    serialThread.presenter.messenger
                            .sendMessage(serialThread.presenter.messenger
                                    .textMessage("不匹配的设备,不能绑定"));
                }
            } else if (serialThread.presenter.mode == 2) {
                // A null session counts as a mismatch, so without a session the user is told to
                // change device rather than sent to sign-in.
                if ((AppEnv.getInstance().session != null)
                        && (AppEnv.getInstance().session.getPosId()
                        .equals(serialThread.presenter.deviceSn))) {
                    if (DeviceApi
                            .checkSession(serialThread.presenter.deviceSn)) {
                        // From this callback, searchCard starts a new CardSearchThread, which
                        // begins waiting for a card.
                        serialThread.presenter.searchCard();
                    } else {
                        // When checkSession returns false, message 5 makes MessageHandler run
                        // SignInTask on the handler's thread instead of searching for a card.
                        serialThread.presenter.messageHandler.sendEmptyMessage(5);
                    }
                } else {
                    serialThread.presenter.messenger
                            .sendMessage(serialThread.presenter.messenger
                                    .statusMessage("此设备与绑定的不一致,请更换设备"));
                    serialThread.presenter.messenger
                            .sendMessage(serialThread.presenter.messenger
                                    .textMessage("此设备与绑定的不一致,请更换设备"));
                }
            }
        } else {
            serialThread.presenter.messenger
                    .sendMessage(serialThread.presenter.messenger
                            .statusMessage("获取序列号失败,请重新打开页面再试"));
            serialThread.presenter.messenger
                    .sendMessage(serialThread.presenter.messenger
                            .textMessage("获取序列号失败,请重新打开页面再试"));
        }
    }

}
