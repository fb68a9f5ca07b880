/*
 * Cancel button handler that closes the change-login-password page without validating or
 * submitting anything.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.view.View;

/** 取消 */
final class ChangeLoginPwdCancelListener implements View.OnClickListener {
    final ChangeLoginPwdActivity activity;

    ChangeLoginPwdCancelListener(final ChangeLoginPwdActivity pActivity) {
        this.activity = pActivity;
    }

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}

}
