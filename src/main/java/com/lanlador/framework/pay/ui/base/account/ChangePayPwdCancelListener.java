/*
 * Cancel button handler that closes the change-payment-password page without sending anything to
 * the server.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.view.View;

/** 取消 ，关闭页面*/
final class ChangePayPwdCancelListener implements View.OnClickListener {
    final ChangePayPwdActivity activity;

    ChangePayPwdCancelListener(final ChangePayPwdActivity pActivity) {
        this.activity = pActivity;
    }

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}

}
