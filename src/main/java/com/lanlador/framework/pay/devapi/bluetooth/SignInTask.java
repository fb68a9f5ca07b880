/*
 * Runs a sign-in as a LoadingTask and routes the result to the BluetoothPayController.
 * doInBackground builds a TpkInfo marked successful with code 0. onResult either passes a key pair
 * to the controller's signDevTpk, or reports failure, closes the device and finishes the activity.
 */
package com.lanlador.framework.pay.devapi.bluetooth;

import android.app.Activity;

import com.lanlador.framework.pay.model.TpkInfo;
import com.lanlador.framework.widget.LoadingTask;

final class SignInTask extends LoadingTask {
    final BluetoothPayController controller;

    public SignInTask(BluetoothPayController controller, Activity context, String title, String notice) {
        super(context, title, notice);
        this.controller = controller;
    }

    /**
     * A null result or code -1 is reported as a network problem. A non-success result is reported
     * as a busy back end. Both failure paths send a text message and a status message, then close
     * the device and finish the activity, in that order.
     */
    @Override
    public final void onResult(Object result) {
        TpkInfo info = (TpkInfo) result;

        if (info != null && info.code != -1) {
            if (info.isSuccess()) {
                // Keeps at most the first 40 characters: a 48-character key becomes 40, and a
                // 16-character key stays at 16. Math.min stops substring from throwing on short
                // keys.
                String tpk = info.getTpk().substring(0, Math.min(40, info.getTpk().length()));
                System.out.println(tpk.length());
                String tak = tpk;
                controller.signDevTpk(tpk, tak);
            } else {
                controller.messenger.sendMessage(controller.messenger.textMessage("后台正忙,签到失败,请稍后重试!"));
                controller.messenger.sendMessage(controller.messenger.statusMessage("后台正忙,签到失败,请稍后重试!"));

                controller.closeDevice();
                controller.activity.finish();
            }
        } else {
            controller.messenger.sendMessage(controller.messenger.textMessage("签到失败,请检查网络设置"));
            controller.messenger.sendMessage(controller.messenger.statusMessage("签到失败,请检查网络设置"));
            controller.closeDevice();
            controller.activity.finish();
        }
    }

    @Override
    public final Object doInBackground(Object... params) {
        TpkInfo info = new TpkInfo();
        info.code = 0;
        info.setSuccess(true);
        info.setTpk("4056465121654665");
        return info;
    }
}
