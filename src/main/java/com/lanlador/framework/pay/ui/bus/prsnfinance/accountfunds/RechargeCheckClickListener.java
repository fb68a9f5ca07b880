/*
 * Keeps the recharge submit button's look in step with the agreement checkbox: checked selects the
 * stateful submit background, unchecked btn_submit2. The submit listener separately does nothing
 * while the box is unchecked.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds;

import android.view.View;
import android.view.View.OnClickListener;

import com.lanlador.framework.pay.commui.R;

final class RechargeCheckClickListener implements OnClickListener {
	final AccountRechargeActivity activity;
	RechargeCheckClickListener(AccountRechargeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.cbSaveUser.isChecked()) {
			activity.btnSubmit
					.setBackgroundResource(R.drawable.btn_submit_stateful);
		} else {
			activity.btnSubmit
					.setBackgroundResource(R.drawable.btn_submit2);
		}
	}

}
