/*
 * Closes the recharge screen when the back image is tapped, by finishing the owning
 * AccountRechargeActivity.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds;

import android.view.View;
import android.view.View.OnClickListener;

final class RechargeCloseClickListener implements OnClickListener {
	final AccountRechargeActivity activity;
	RechargeCloseClickListener(AccountRechargeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
