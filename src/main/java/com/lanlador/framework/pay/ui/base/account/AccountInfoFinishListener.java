/*
 * Click handler that closes the AccountInfoActivity it was built with by calling finish on any
 * click.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.view.View;

final class AccountInfoFinishListener implements
		View.OnClickListener {
	private final AccountInfoActivity activity;
	AccountInfoFinishListener(AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
