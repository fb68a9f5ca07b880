/*
 * Queries a status for a value passed to execute and chooses which step the verification screen
 * shows. querySmsStatus sends that value and the session uid through buildReceiptInfoAlt. On code
 * 0, state 2 switches to SMSVALID and fills smsPhoneView from msg, while any other state switches
 * to COLLECT. Every failure branch closes the activity after its message or page change.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import android.app.Activity;

import com.lanlador.framework.pay.commui.youft.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.ResultState;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class VerifyStatusQueryTask
extends LoadingTask {
    final ZhengxinVaildActivity activity;

    public VerifyStatusQueryTask(ZhengxinVaildActivity zhengxinVaildActivity, Activity activity, int n, int n2) {
        super(activity, n, n2);
        this.activity = zhengxinVaildActivity;
    }

    private ResultState querySmsStatus(String... args) {
        if (this.activity.dataLoader == null) {
            this.activity.dataLoader = AppEnv.getInstance().cacheStore;
        }
        try {
            return this.activity.dataLoader.buildReceiptInfoAlt(args[0], String.valueOf(AppEnv.getInstance().session.getUid()));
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
            // Unlike the sibling tasks, a load failure here also finishes the screen.
            this.activity.finish();
            return;
        }
        if (resultState.code == 0) {
            if (resultState.getResultState() == 2) {
                this.activity.switchStep(VerifyStep.SMSVALID);
                // msg is passed to getCodeSegment for display in smsPhoneView instead of being
                // shown as a message.
                this.activity.smsPhoneView.setText(FlightUtils.getCodeSegment(resultState.msg));
                return;
            }
            this.activity.switchStep(VerifyStep.COLLECT);
            return;
        }
        if (resultState.code == 29) {
            UiEnv.getInstance();
            UiEnv.openPage(1, null);
            this.activity.finish();
            return;
        }
        UiEnv.getInstance();
        UiEnv.showMessage(this.activity, resultState.msg);
        this.activity.finish();
    }

    @Override
    public final Object doInBackground(Object... params) {
        // Throws if execute is called with no arguments or with a first argument that is not a
        // String.
        return this.querySmsStatus((String) params[0]);
    }
}
