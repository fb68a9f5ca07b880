/*
 * Drives the countdown on RegAccVerifyActivity's get-code button: it shows the remaining seconds,
 * and at zero it resets the button to tag 1 so a new code can be requested.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.os.CountDownTimer;

import com.lanlador.framework.pay.commui.R;

// 自定义倒计类，获取验证码用到
final class CodeCountDownTimer extends CountDownTimer {
	long realSec = 0;
	final RegAccVerifyActivity owner;
	public CodeCountDownTimer(RegAccVerifyActivity owner) {
		super(61 * 1000, 1000);
		this.owner = owner;
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		realSec = millisUntilFinished / 1000;
		// The shown seconds lag the timer by two. For example, 10500 ms left gives 10, then 8.
		// Ticks under 2000 ms give a negative value and are ignored.
		realSec = realSec - 2;
		if (realSec < 0)
			return;
		owner.codeButton.setText("" + realSec);
		if (owner.countDownTimer != null && realSec == 0) {
			owner.countDownTimer.cancel();
			owner.codeButton.setTag(1);
			owner.codeButton.setText("获取验证码");
			owner.codeButton.setBackgroundResource(R.drawable.btn_get_password);
		}
		
	}

}
