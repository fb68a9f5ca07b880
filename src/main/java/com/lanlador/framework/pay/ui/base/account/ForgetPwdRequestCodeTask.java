/*
 * Requests a verification code for a phone number in the background and, on success, locks the
 * get-code button into a countdown. The phone number arrives as the first execute argument and
 * goes to the store's buildApiResponseByOne. Code 29 opens page 1, and other failure codes show
 * the server message.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.app.Activity;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.BaseResponse;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class ForgetPwdRequestCodeTask extends LoadingTask {
    final ForgetPwdActivity activity;

    /** 获取验证码 */
    public ForgetPwdRequestCodeTask(final ForgetPwdActivity pActivity, final Activity context, final int loadingMsgId, final int failMsgId) {
        super(context, loadingMsgId, failMsgId);
        this.activity = pActivity;
    }

	@Override
	public final Object doInBackground(Object[] params) {
		return requestVerifyCode((String[]) params);
	}

	@Override
	public final void onResult(Object result) {
		BaseResponse response = (BaseResponse) result;
		// Null means buildApiResponseByOne threw or returned nothing; it gets the generic load failure
		// message, like code -1.
		if ((response == null) || (response.code == -1)) {
			UiEnv.getInstance();
			UiEnv.showMessage(this.activity, (this.activity.getString(R.string.load_fail_com_lanlador_framework_pay)));
		}else if (response.code == 0) {
			// Tag 1 marks that a code was requested; ForgetPwdVerifyListener refuses to verify
			// while the tag is still 0.
			this.activity.submitButton.setTag(1);
			this.activity.getCodeButton.setClickable(false);
			// Shows 60 until the timer's first tick overwrites it; the timer restores the button's
			// text, background and clickability when it reaches 0.
			this.activity.getCodeButton.setText("60");
			this.activity.getCodeButton.setBackgroundResource(R.drawable.btn_get_password2);
			// The timer is stored on the activity so that its own tick handler can cancel it
			// through countDown.
			this.activity.countDown = new VerifyCodeCountDownTimer(this.activity);
			this.activity.countDown.start();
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

	private BaseResponse requestVerifyCode(String... params) {
        BaseResponse baseResponse = null;
        if (activity.userInfo == null) {
            activity.userInfo = AppEnv.getInstance().cacheStore;
        }
        try {
            baseResponse =  this.activity.userInfo.buildApiResponseByOne(params[0]);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
        return baseResponse;
    }

}
