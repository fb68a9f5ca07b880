/*
 * Requests a new SMS code for the card on the verification screen and starts the countdown on
 * smsGetButton when the request is accepted. sendVerifyCode calls buildReceiptInfoI with the
 * card's masked PAN and the session uid. onResult handles the result this way: null or code -1 is
 * a load failure, code 0 with state 2 is success, code 29 opens page 1, and anything else shows
 * the server message.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import android.app.Activity;

import com.lanlador.framework.pay.commui.youft.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.ResultState;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class VerifySmsSendTask
extends LoadingTask {
    final ZhengxinVaildActivity activity;

    public VerifySmsSendTask(ZhengxinVaildActivity zhengxinVaildActivity, Activity activity, int n, int n2) {
        super(activity, n, n2);
        this.activity = zhengxinVaildActivity;
    }

    private ResultState sendVerifyCode() {
        // Fills the activity's loader from the shared cache store on first use.
        if (this.activity.dataLoader == null) {
            this.activity.dataLoader = AppEnv.getInstance().cacheStore;
        }
        try {
            return this.activity.dataLoader.buildReceiptInfoI(this.activity.cardInfo.getMaskedPan(), String.valueOf(AppEnv.getInstance().session.getUid()));
        }
        catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final void onResult(Object object) {
        ResultState resultState = (ResultState) object;
        if (resultState == null || resultState.code == -1) {
            UiEnv.getInstance();
            UiEnv.showMessage(this.activity, this.activity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay));
            return;
        }
        if (resultState.code == 0) {
            if (resultState.getResultState() == 2) {
                // Tag 0, the text "60" and the second drawable set the waiting state before the
                // timer's first tick replaces the number.
                this.activity.smsGetButton.setTag(0);
                this.activity.smsGetButton.setText("60");
                this.activity.smsGetButton.setBackgroundResource(R.drawable.btn_get_password2);
                // Any running timer is reset first, and the new timer then takes over the shared
                // countDownTimer field.
                if (this.activity.countDownTimer != null) {
                    this.activity.countDownTimer.resetSendButton();
                }
                this.activity.countDownTimer = new SmsCountDownTimer(this.activity, this.activity.smsGetButton);
                this.activity.countDownTimer.start();
                return;
            }
            // Code 0 with a state other than 2 only shows msg.
            UiEnv.getInstance();
            UiEnv.showMessage(this.activity, resultState.msg);
            return;
        }
        if (resultState.code == 29) {
            UiEnv.getInstance();
            UiEnv.openPage(1, null);
            return;
        }
        UiEnv.getInstance();
        UiEnv.showMessage(this.activity, resultState.msg);
    }

    @Override
    public final Object doInBackground(Object... params) {
        return this.sendVerifyCode();
    }
}
