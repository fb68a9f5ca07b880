/*
 * Cancel button handler for the forgotten-password page; it closes that page and starts no
 * request.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.view.View;

/** 取消，退出页面*/
final class ForgetPwdCancelListener implements View.OnClickListener {
    final ForgetPwdActivity activity;

    ForgetPwdCancelListener(final ForgetPwdActivity pForgetPwdActivity) {
        this.activity = pForgetPwdActivity;
    }

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
