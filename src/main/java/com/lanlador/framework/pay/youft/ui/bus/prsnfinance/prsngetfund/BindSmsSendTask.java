/*
 * Asks for the card-binding SMS code on the verification screen and starts the resend countdown
 * when the server accepts the request. sendBindCode runs on a worker thread and passes these
 * values to buildReceiptInfo: the card's masked PAN, the typed name, bankId, the typed ID number,
 * the session uid, the typed phone and an empty string. onResult restarts the countdown only for
 * code 0 with result state 2. Other outcomes show a message or open page 1.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import android.app.Activity;

import com.lanlador.framework.pay.commui.youft.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.ResultState;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class BindSmsSendTask
extends LoadingTask {
    final ZhengxinVaildActivity activity;

    public BindSmsSendTask(ZhengxinVaildActivity zhengxinVaildActivity, Activity activity, int n, int n2) {
        super(activity, n, n2);
        this.activity = zhengxinVaildActivity;
    }

    private ResultState sendBindCode() {
        // Fills the activity's loader from the shared cache store on first use.
        if (this.activity.dataLoader == null) {
            this.activity.dataLoader = AppEnv.getInstance().cacheStore;
        }
        try {
            return this.activity.dataLoader.buildReceiptInfo(this.activity.cardInfo.getMaskedPan(), this.activity.nameInput.getText().toString(), this.activity.bankId, this.activity.idCardInput.getText().toString(), String.valueOf(AppEnv.getInstance().session.getUid()), this.activity.phoneInput.getText().toString(), "");
        }
        catch (JSONException e) {
            e.printStackTrace();
            // A JSON error becomes null, which onResult shows as the load-failure message.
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
                // Tag 0, the text "60" and the second drawable put the collect button in its
                // waiting state. SmsCountDownTimer sets tag 1 and the first drawable back when it
                // ends.
                this.activity.collectGetButton.setTag(0);
                this.activity.collectGetButton.setText("60");
                this.activity.collectGetButton.setBackgroundResource(R.drawable.btn_get_password2);
                // Any earlier countdown is reset before the field is replaced, so the old timer
                // stops ticking before the new one starts on the same button.
                if (this.activity.countDownTimer != null) {
                    this.activity.countDownTimer.resetSendButton();
                }
                this.activity.countDownTimer = new SmsCountDownTimer(this.activity, this.activity.collectGetButton);
                this.activity.countDownTimer.start();
                return;
            }
            // Code 0 with any other state shows the server message and leaves the button as it
            // was.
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
        return this.sendBindCode();
    }
}
