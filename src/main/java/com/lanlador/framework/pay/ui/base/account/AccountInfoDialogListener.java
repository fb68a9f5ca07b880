/*
 * Click handler that shows the unbindDialog of the AccountInfoActivity it was built with, whatever
 * view is clicked.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.view.View;

final class AccountInfoDialogListener implements
		View.OnClickListener {
	private final AccountInfoActivity activity;
	AccountInfoDialogListener(AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.unbindDialog.show();
	}
}
