/*
 * Reads the reader's serial number on a background thread, stores it in the service, and picks the
 * next step by mode. Mode 1 checks the serial with FlightUtils.startsWithAny against AppEnv's
 * pageNames and opens page 5 with it as posid. Mode 2 needs it to match the stored session's
 * posId, then either searches for a card or posts message 5 to sign in. The serialRunning flag
 * makes overlapping starts return at once.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.os.Bundle;
import android.util.Log;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.devapi.DeviceApi;

final class SerialNumberThread extends Thread {
    final BtDfbService service;

    SerialNumberThread(final BtDfbService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        if (this.service.serialRunning) {
            return;
        }
        try {
            this.service.serialRunning = true;
            if (this.service.isConnected()) {
                // The value is stored even when it is null, so onCardRead and sign-in later use
                // whatever was read here.
                this.service.serialNumber = this.service.cardReader.getDeviceInfo2();
                if (this.service.serialNumber != null) {
                    Log.i("NewlandBtDfbService", "ksn  = " + this.service.serialNumber);
                    if (this.service.mode == 1) {
                        final Bundle bundle = new Bundle();
                        bundle.putString("posid", this.service.serialNumber);
                        bundle.putInt("fromAct", this.service.fromAct);
                        if (FlightUtils.startsWithAny(this.service.serialNumber, AppEnv.getInstance().pageNames)) {
                            UiEnv.getInstance();
                            UiEnv.openPage(5, bundle);
                            this.service.activity.finish();
                        } else {
                            this.service.messenger.sendMessage(this.service.messenger.statusMessage("不匹配的设备,不能绑定"));
                            this.service.messenger.sendMessage(this.service.messenger.textMessage("不匹配的设备,不能绑定"));
                        }
                    } else if (this.service.mode == 2) {
                        // A missing session or a different posId stops the flow with a message and
                        // no retry.
                        if (AppEnv.getInstance().session != null && AppEnv.getInstance().session.getPosId().equals(this.service.serialNumber)) {
                            // When DeviceApi.checkSession accepts the serial, sign-in is skipped
                            // and the card read starts at once. Otherwise message 5 runs
                            // SignInTask on the handler's thread.
                            if (DeviceApi.checkSession(this.service.serialNumber)) {
                                this.service.searchCard();
                            } else {
                                this.service.handler.sendEmptyMessage(5);
                            }
                        } else {
                            this.service.messenger.sendMessage(this.service.messenger.statusMessage("此设备与绑定的不一致,请更换设备"));
                            this.service.messenger.sendMessage(this.service.messenger.textMessage("此设备与绑定的不一致,请更换设备"));
                        }
                    }
                } else {
                    this.service.messenger.sendMessage(this.service.messenger.statusMessage("获取序列号失败,请重新打开页面再试"));
                    this.service.messenger.sendMessage(this.service.messenger.textMessage("获取序列号失败,请重新打开页面再试"));
                }
                this.service.serialRunning = false;
            } else {
                // If the reader is not connected, connectDevice shows the scan dialog again
                // instead of reading the serial.
                this.service.connectDevice();
            }
        } catch (Exception e) {
            this.service.serialRunning = false;
            e.printStackTrace();
            this.service.messenger.sendMessage(this.service.messenger.statusMessage("获取序列号异常,请重新打开页面再试"));
            this.service.messenger.sendMessage(this.service.messenger.textMessage("获取序列号异常,请重新打开页面再试"));
        } finally {
            this.service.serialRunning = false;
        }
    }
}
