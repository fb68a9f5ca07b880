/*
 * Cancel button handler that closes the password-reset page, leaving the new password unsent and
 * any earlier pages open.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.view.View;

/** 取消，退出页面*/
final class ForgetPwdResetCancelListener implements View.OnClickListener {
    final ForgetPwdResetActivity activity;

    ForgetPwdResetCancelListener(final ForgetPwdResetActivity pForgetPwdResetActivity) {
        this.activity = pForgetPwdResetActivity;
    }

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}

}
