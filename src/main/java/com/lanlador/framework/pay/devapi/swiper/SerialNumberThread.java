/*
 * Reads the reader's serial number into the controller and then acts according to mode. Mode 1
 * opens the binding page for a matching device. Mode 2 checks that the device matches the current
 * session, then goes on to card reading or the sign-in query. The stored serialNumber is used
 * later by CardReadThread2 and SignInThread2.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.os.Bundle;
import android.util.Log;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.devapi.DeviceApi;

final class SerialNumberThread extends Thread {
    final BluetoothPayController controller;

    SerialNumberThread(BluetoothPayController controller2) {
        super();
        controller = controller2;
    }

    @Override
    public final void run() {
        // A thread started while another is reading returns before the try, so it leaves the
        // guard alone.
        if (controller.serialNumberFetching) {
            return;
        }
        try {
            controller.serialNumberFetching = true;

            // With no connection, the dialog is shown instead; handler message 2 calls getKsn
            // again once a connection succeeds.
            if (!controller.isConnected()) {
                controller.connectDevice();
                return;
            }

            controller.serialNumber = controller.reader.readPsamNo();

            // A null serial is reported, and all mode-specific steps are skipped.
            if (controller.serialNumber == null) {
                controller.callback.sendMessage(controller.callback.statusMessage("获取序列号失败,请重新打开页面再试"));
                controller.callback.sendMessage(controller.callback.textMessage("获取序列号失败,请重新打开页面再试"));
                return;
            }
            Log.i("AICBtSkbService", "ksn  = " + controller.serialNumber);

            // Binding needs the serial to start with one of AppEnv's pageNames entries; a match
            // opens page 5 with posid and fromAct and closes this screen. Modes other than 1 and 2
            // stop after storing the serial.
            if (controller.mode == 1) {
                // bind device
                Bundle bundle = new Bundle();
                bundle.putString("posid", controller.serialNumber);
                bundle.putInt("fromAct", controller.fromAct);
                if (FlightUtils.startsWithAny(controller.serialNumber, AppEnv.getInstance().pageNames)) {
                    UiEnv.getInstance().openPage(5, bundle);
                    controller.activity.finish();
                } else {
                    controller.callback.sendMessage(controller.callback.statusMessage("不匹配的设备,不能绑定"));
                    controller.callback.sendMessage(controller.callback.textMessage("不匹配的设备,不能绑定"));
                }

            } else if (controller.mode == 2) {
                // check signin
                if (AppEnv.getInstance().session != null && AppEnv.getInstance().session.getPosId().equals(controller.serialNumber)) {
                    // Reached only when a session exists and its posId equals this serial.
                    // checkSession then decides whether card reading starts at once or handler
                    // message 5 runs the sign-in query first.
                    if (DeviceApi.checkSession(controller.serialNumber)) {
                        controller.searchCard();
                    } else {
                        controller.handler.sendEmptyMessage(5);
                    }
                } else {
                    // Covers both a missing session and a different device; the mismatch is
                    // reported and the screen stays open.
                    controller.callback.sendMessage(controller.callback.statusMessage("此设备与绑定的不一致,请更换设备"));
                    controller.callback.sendMessage(controller.callback.textMessage("此设备与绑定的不一致,请更换设备"));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            controller.callback.sendMessage(controller.callback.statusMessage("获取序列号异常,请重新打开页面再试"));
            controller.callback.sendMessage(controller.callback.textMessage("获取序列号异常,请重新打开页面再试"));
        } finally {
            controller.serialNumberFetching = false;
        }
    }
}
