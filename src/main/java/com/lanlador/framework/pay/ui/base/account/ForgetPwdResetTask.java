/*
 * Sends the new password in the background together with the verification code and member id held
 * by the activity, then handles the reply on the UI thread. On code 0 it confirms, finishes page
 * 27 if that page is still open, and closes the reset page too. Code 29 opens page 1, and other
 * failures show the server message.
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

/** 重置密码任务*/
final class ForgetPwdResetTask extends LoadingTask {
    final ForgetPwdResetActivity activity;

    /** 重置密码 */
    public ForgetPwdResetTask(final ForgetPwdResetActivity pActivity, final Activity context, final int loadingMsgId, final int failMsgId) {
        super(context, loadingMsgId, failMsgId);
        this.activity = pActivity;
    }

	@Override
	public final Object doInBackground(Object[] params) {
		return resetPwd();
	}

	@Override
	public final void onResult(Object result) {
		BaseResponse response = (BaseResponse) result;
		// Null means fetchApiResponseG threw or returned nothing; it gets the generic load failure
		// message, like code -1.
		if ((response == null) || (response.code == -1)) {
			UiEnv.getInstance();
			UiEnv.showMessage(this.activity, (this.activity.getString(R.string.load_fail_com_lanlador_framework_pay)));
		}else if (response.code == 0) {
			UiEnv.getInstance();
			UiEnv.showMessage(this.activity, "密码设置成功");
			UiEnv.getInstance();
			// findActivity can yield null when page 27 is not open, hence the check before
			// finishing it.
			Activity pageActivity = UiEnv.findActivity(Integer.valueOf(27));
			if (pageActivity != null) {
				pageActivity.finish();
			}
			this.activity.finish();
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

	private BaseResponse resetPwd() {
        BaseResponse baseResponse = null;
        if (activity.userInfo == null) {
            // Uses the app-wide cacheStore when the activity has no store and keeps it for later
            // calls.
            activity.userInfo = AppEnv.getInstance().cacheStore;
        }
        try {
            // The password is trimmed here as in the submit checks, so the value sent is the same
            // one that was validated.
            baseResponse =  this.activity.userInfo.fetchApiResponseG(this.activity.yzmCode, this.activity.memberId,
					this.activity.newPwdEdit.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
        return baseResponse;
    }

}
