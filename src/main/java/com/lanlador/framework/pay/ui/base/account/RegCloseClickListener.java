/*
 * Back-button handler for the registration form that finishes the RegAccActivity it was given,
 * whatever view is clicked.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.view.View;

final class RegCloseClickListener implements View.OnClickListener {
	private final RegAccActivity activity;
	RegCloseClickListener(RegAccActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
