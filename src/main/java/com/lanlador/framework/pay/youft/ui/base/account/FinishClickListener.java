/*
 * Closes MerchantAuthActivity; onCreate attaches it to the back image.
 */
package com.lanlador.framework.pay.youft.ui.base.account;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final MerchantAuthActivity activity;

	FinishClickListener(MerchantAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		this.activity.finish();
	}
}
