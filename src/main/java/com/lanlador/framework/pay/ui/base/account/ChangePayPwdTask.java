/*
 * Submits the payment-password change in the background through the store's buildApiResponse call,
 * with the session member id, new password and old password, then handles the reply on the UI
 * thread. Code 0 confirms and closes the page, 29 opens page 1 for a result with request code
 * 2336, and any other code except -1 shows the server message.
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

/**修改支付密码（提交数据到服务器）*/
final class ChangePayPwdTask extends LoadingTask {
    final ChangePayPwdActivity activity;

    /** 修改支付密码 */
    public ChangePayPwdTask(final ChangePayPwdActivity pChangePayPwdActivity, final Activity context, final int loadingMsgId, final int failMsgId) {
        super(context, loadingMsgId, failMsgId);
        this.activity = pChangePayPwdActivity;
    }

	@Override
	public final Object doInBackground(Object[] params) {
		return changePayPwd();
	}

	@Override
	public final void onResult(Object result) {
		BaseResponse response = (BaseResponse) result;
		// Null means buildApiResponse threw or returned nothing; it gets the generic load failure
		// message, like code -1.
		if ((response == null) || (response.code == -1)) {
			UiEnv.getInstance();
			UiEnv.showMessage(this.activity, (this.activity.getString(R.string.load_fail_com_lanlador_framework_pay)));
		}else if (response.code == 0) {
			UiEnv.getInstance();
			UiEnv.showMessage(this.activity, "密码修改成功");
			this.activity.finish();
		} else {
			if (response.code == 29) {
				UiEnv.getInstance();
				UiEnv.openPageForResult(1, new Bundle(), 2336);
			} else {
				UiEnv.getInstance();
				UiEnv.showMessage(this.activity, response.msg);
			}
		}
	}

	private BaseResponse changePayPwd() {
        BaseResponse baseResponse = null;
        // Falls back to the app-wide cacheStore and keeps it on the activity, so the lookup
        // happens once per activity.
        if (activity.userInfo == null) {
            activity.userInfo = AppEnv.getInstance().cacheStore;
        }
        try {
            // Concatenating with an empty string turns the member id into text, so 1001 is sent as
            // "1001"; exceptions are logged and leave the result null.
            baseResponse =  this.activity.userInfo.buildApiResponse("" + AppEnv.getInstance().session.getMemberId(),
					this.activity.newPwdEdit.getText().toString(), this.activity.oldPwdEdit.getText()
							.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
        return baseResponse;
    }

}
