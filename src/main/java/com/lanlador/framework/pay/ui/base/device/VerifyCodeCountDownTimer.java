/*
 * Counts the get-code button down once per second and re-enables it when the count reaches zero.
 */
package com.lanlador.framework.pay.ui.base.device;

import android.os.CountDownTimer;

import com.lanlador.framework.pay.commui.R;

final class VerifyCodeCountDownTimer extends CountDownTimer {
	final DeviceActiveVerifyActivity activity;

	public VerifyCodeCountDownTimer(DeviceActiveVerifyActivity activity,
			long millissecondToFuture) {
		super(millissecondToFuture, 1000);
		this.activity = activity;
	}

	long remaining = 0;

	@Override
	public final void onFinish() {
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Two seconds are subtracted, so with 2000 ms left 2000/1000 - 2 = 0 and the button
		// resets; with 1999 ms left 1 - 2 = -1, so nothing happens.
		remaining = millisUntilFinished / 1000 - 2;
		if (remaining >= 0) {
			activity.getCodeButton.setText("" + remaining);
			// The reset happens here rather than in the empty onFinish, and tag 1 lets
			// VerifyCodeRequestListener start a new request.
			if (activity.countDownTimer != null && remaining == 0) {
				activity.countDownTimer.cancel();
				activity.getCodeButton.setTag(1);
				activity.getCodeButton.setText("获取验证码");
				activity.getCodeButton
						.setBackgroundResource(R.drawable.btn_get_password);
			}
		}
	}
}
