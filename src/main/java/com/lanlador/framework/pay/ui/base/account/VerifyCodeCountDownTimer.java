/*
 * Counts down the verification-code button label once a second and restores the button when it
 * reaches zero.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.os.CountDownTimer;

import com.lanlador.framework.pay.commui.R;

final class VerifyCodeCountDownTimer extends CountDownTimer {
	long time = 0L;
    final ForgetPwdActivity activity;

    /** 倒计时 */
	public VerifyCodeCountDownTimer(final ForgetPwdActivity pForgetPwdActivity) {
	    super(62000L, 1000L);
	    this.activity = pForgetPwdActivity;
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Two seconds are subtracted from the 62-second run, so a tick with 31,500 ms left shows
		// 29, and the reset happens at the tick near 2,000 ms left instead of in onFinish.
		this.time = (millisUntilFinished / 1000L - 2L);
		if (this.time >= 0L) {
			this.activity.getCodeButton.setText(this.time + "");
			if ((this.activity.countDown != null) && (this.time == 0L)) {
				this.activity.countDown.cancel();
				this.activity.getCodeButton.setClickable(true);
				this.activity.getCodeButton.setText("获取验证码");
				this.activity.getCodeButton.setBackgroundResource(R.drawable.btn_get_password);
			}
		}
	}
}
