/*
 * Checks the entered verification code against the phone number in the background and, on success,
 * moves on to page 28. Both values are read from the activity and trimmed, both when sending and
 * when building the next page's arguments. Code 29 opens page 1, and other failure codes show the
 * server message.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.BaseResponse;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class ForgetPwdVerifyTask extends LoadingTask {
    final ForgetPwdActivity activity;

    /** 校验验证码 */
    public ForgetPwdVerifyTask(final ForgetPwdActivity pActivity, final Activity context, final int loadingMsgId, final int failMsgId) {
        super(context, loadingMsgId, failMsgId);
        this.activity = pActivity;
    }

	@Override
	public final Object doInBackground(Object[] params) {
		return verifyCode();
	}

	@Override
	public final void onResult(Object result) {
		BaseResponse response = (BaseResponse) result;
		// Null means fetchApiResponseF threw or returned nothing; it gets the generic load failure
		// message, like code -1.
		if ((response == null) || (response.code == -1)) {
			UiEnv.getInstance();
			UiEnv.showMessage(this.activity, (this.activity.getString(R.string.load_fail_com_lanlador_framework_pay)));
		}else if (response.code == 0) {
			Bundle args = new Bundle();
			// Passes the code as "yzm" and the phone number as "memberId", so the next page
			// receives the same trimmed values that were just verified.
			args.putString("yzm", this.activity.codeEdit.getText().toString().trim());
			args.putString("memberId", this.activity.phoneEdit.getText().toString().trim());
			UiEnv.getInstance();
			UiEnv.openPage(28, args);
		} else {
			if (response.code == 29) {
				UiEnv.getInstance();
				UiEnv.openPage(1, null);
			} else {
				UiEnv.getInstance();
				UiEnv.showMessage(this.activity, response.msg);
			}
		}
	}

	private BaseResponse verifyCode() {
        BaseResponse baseResponse = null;
        if (activity.userInfo == null) {
            // Falls back to the app-wide cacheStore once and keeps it on the activity.
            activity.userInfo = AppEnv.getInstance().cacheStore;
        }
        try {
            // JSON and PayException failures are printed and turn into a null result.
            baseResponse =  this.activity.userInfo.fetchApiResponseF(this.activity.codeEdit.getText()
					.toString().trim(), this.activity.phoneEdit.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
        return baseResponse;
    }

}
