/*
 * Sends a login-password change in the background and reacts to the server reply on the UI thread.
 * The request uses the session member id plus the new and old password fields, read from the
 * activity when the task runs. The reply maps to four outcomes: null or code -1 shows the generic
 * failure text, 0 confirms and closes the page, 29 opens page 1, and anything else shows the
 * server's message.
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

final class ChangeLoginPwdTask extends LoadingTask {
    final ChangeLoginPwdActivity activity;

    /** 修改登录密码 */
    public ChangeLoginPwdTask(final ChangeLoginPwdActivity pActivity, final Activity context, final int loadingMsgId, final int failMsgId) {
        super(context, loadingMsgId, failMsgId);
        this.activity = pActivity;
    }

	@Override
	public final Object doInBackground(Object[] params) {
		return changeLoginPwd();
	}

	@Override
	public final void onResult(Object result) {
		BaseResponse response = (BaseResponse) result;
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
				UiEnv.openPage(1, null);
			} else {
				UiEnv.getInstance();
				UiEnv.showMessage(this.activity, response.msg);
			}
		}
	}

	private BaseResponse changeLoginPwd() {
        BaseResponse baseResponse = null;
        // Binds the app-wide cacheStore on first use when the activity has no store of its own.
        if (activity.userInfo == null) {
            activity.userInfo = AppEnv.getInstance().cacheStore;
        }
        try {
        	// JSON and PayException failures are only logged, which leaves null so that onResult
        	// shows the generic failure.
        	baseResponse = activity.userInfo.fetchApiResponseByTriple("" + AppEnv.getInstance().session.getMemberId(),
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
