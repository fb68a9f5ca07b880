/*
 * Signs the reader in with the given code on a worker thread. The renewKey result updates
 * DeviceApi's session, and then card reading starts or an error is reported. The signing flag
 * keeps overlapping sign-ins out.
 */
package com.lanlador.framework.pay.devapi.swiper;

import com.lanlador.framework.pay.devapi.DeviceApi;

final class SignInThread2 extends Thread {
    final BluetoothPayController controller;
    private final String deviceCode;

    SignInThread2(BluetoothPayController controller2, String code) {
        super();
        controller = controller2;
        deviceCode = code;
    }

    @Override
    public final void run() {

        // device sign in
        if (controller.signing) {
            return;
        }
        try {
            controller.signing = true;
            if (!controller.isConnected()) {
                controller.connectDevice();
                return;
            }
            controller.callback.sendMessage(controller.callback.statusMessage("设备签到中,请稍候..."));
            controller.callback.sendMessage(controller.callback.textMessage("设备签到中,请稍候..."));
            controller.callback.sendMessage(controller.callback.stateMessage(1));
            // On success, the session is recorded against the serialNumber stored by
            // SerialNumberThread, and then searchCard starts the read loop. On failure, the
            // session is cleared with a null serial.
            if (controller.reader.renewKey(deviceCode)) {
                DeviceApi.setSession(true, controller.serialNumber);
                controller.searchCard();
            } else {
                DeviceApi.setSession(false, null);
                controller.callback.sendMessage(controller.callback.statusMessage("设备签到异常,请重新打开页面再试"));
                controller.callback.sendMessage(controller.callback.textMessage("设备签到异常,请重新打开页面再试"));
            }
        } catch (Exception e) {
            // An exception reports the same message as a failed renewKey but leaves the session
            // unchanged.
            e.printStackTrace();
            controller.callback.sendMessage(controller.callback.statusMessage("设备签到异常,请重新打开页面再试"));
            controller.callback.sendMessage(controller.callback.textMessage("设备签到异常,请重新打开页面再试"));
        } finally {
            controller.signing = false;
        }
    }
}
