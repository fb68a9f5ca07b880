/*
 * Opens the recharge service agreement: a click builds a bundle with a fixed title and the
 * URL_ZHCZ rule address and asks UiEnv to open page 68 with it, the page the withdrawal agreement
 * also uses.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.lanlador.framework.pay.core.AgreementUrl;
import com.lanlador.framework.pay.core.UiEnv;

final class RechargeAgreementClickListener implements OnClickListener{
	final AccountRechargeActivity activity;
	RechargeAgreementClickListener(AccountRechargeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("title", "账户充值"+ "服务协议");
		bundle.putString("url", AgreementUrl.URL_ZHCZ.getRuleUrl());
		UiEnv.getInstance().openPage(68, bundle);
	}

}
