/*
 * Back-button handler for the verification page that finishes the RegAccVerifyActivity it was
 * given on any click.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.view.View;

final class RegVerifyCloseClickListener implements View.OnClickListener {
	private final RegAccVerifyActivity activity;
	RegVerifyCloseClickListener(RegAccVerifyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
