/*
 * Shows the custom keyboard the first time the password field is touched after it was hidden. It
 * resets the keyboard helper and starts the show animation.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.view.MotionEvent;
import android.view.View;

import com.lanlador.framework.util.AnimationHelper;

final class PayPwdTouchListener implements View.OnTouchListener {

	final PayOrderPwdConfirmActivity payPwdActivity;

	PayPwdTouchListener(PayOrderPwdConfirmActivity payPwdActivity) {

		this.payPwdActivity = payPwdActivity;

	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {

		// When animPending is true the keyboard is already up, so repeated touches do nothing.
		if (!this.payPwdActivity.animPending) {

			this.payPwdActivity.keyboardHelper.reset();
			this.payPwdActivity.keyboardView
					.startAnimation(AnimationHelper.showAnimation(
							this.payPwdActivity.context,
							this.payPwdActivity.animHelper));
			this.payPwdActivity.animPending = true;

		}

		// Returning false lets the view handle the touch normally as well.
		return false;

	}
}
