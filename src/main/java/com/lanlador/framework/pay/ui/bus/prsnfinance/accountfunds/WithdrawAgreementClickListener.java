/*
 * Opens the withdrawal agreement: a click puts a fixed title and the URL_ZHTX rule address into a
 * bundle and asks UiEnv to open page 68 with it, the same page the recharge agreement uses.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.lanlador.framework.pay.core.AgreementUrl;
import com.lanlador.framework.pay.core.UiEnv;

final class WithdrawAgreementClickListener implements OnClickListener{
	final AccountWithdrawActivity activity;
	WithdrawAgreementClickListener(AccountWithdrawActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View arg0) {
		Bundle bundle = new Bundle();
		bundle.putString("title", "账户提现"+ "协议");
		bundle.putString("url", AgreementUrl.URL_ZHTX.getRuleUrl());
		UiEnv.getInstance().openPage(68, bundle);
		
	}

}
