/*
 * Asks the server to send a verification code for the activity's posId and phone, then starts the
 * resend countdown. On success the get-code button gets tag 0, shows 60 and switches to its second
 * background. A new 61-second VerifyCodeCountDownTimer is then stored on the activity.
 * VerifyCodeRequestListener reads that tag and ignores clicks until the timer sets it back to 1.
 */
package com.lanlador.framework.pay.ui.base.device;

import android.app.Activity;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.BaseResponse;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class RequestVerifyCodeTask extends LoadingTask {
	final DeviceActiveVerifyActivity activity;

	public RequestVerifyCodeTask(DeviceActiveVerifyActivity activity,
			Activity context, int loadingRes, int failRes) {
		super(context, loadingRes, failRes);
		this.activity = activity;
	}

	@Override
	public final Object doInBackground(Object... params) {
		return fetchVerifyCode();
	}

	private BaseResponse fetchVerifyCode() {
		BaseResponse result = null;
		// This uses the same null fallback to the app cache store as the activation tasks.
		if (activity.pendingRequest == null)
			activity.pendingRequest = AppEnv.getInstance().cacheStore;
		try {
			result = activity.pendingRequest
					.buildApiResponseByPair(activity.posId, activity.phone);
		} catch (PayException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public final void onResult(Object result) {
		BaseResponse tmp = (BaseResponse) result;
		if (tmp == null || tmp.code == -1) {
			UiEnv.getInstance().showMessage(
					activity,
					activity.getString(R.string.load_fail_com_lanlador_framework_pay));
		} else if (tmp.code == 0) {
			// 请求验证码成功
			activity.getCodeButton.setTag(0);
			activity.getCodeButton.setText("60");
			activity.getCodeButton
					.setBackgroundResource(R.drawable.btn_get_password2);
			// The timer is kept on the activity so that its own onTick can cancel it through
			// countDownTimer.
			activity.countDownTimer = new VerifyCodeCountDownTimer(activity,
					61 * 1000);
			activity.countDownTimer.start();
		} else {
			UiEnv.getInstance().showMessage(activity, tmp.msg);
		}
	}
}
