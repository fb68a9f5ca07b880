/*
 * Dialog button handler that cancels the account activity's unbind dialog when pressed, leaving
 * the session and the page as they are.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.content.DialogInterface;

/**
 * 取消对话框
 */
final class AccountInfoCancelListener implements DialogInterface.OnClickListener {
    final AccountInfoActivity activity;

    AccountInfoCancelListener(final AccountInfoActivity pActivity) {
        this.activity = pActivity;
    }

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		this.activity.unbindDialog.cancel();
	}
}
