/*
 * When the agreement link is clicked, opens page 68 with the member registration agreement. The
 * title text and the rule URL from AgreementUrl are passed under the keys title and url.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.os.Bundle;
import android.view.View;

import com.lanlador.framework.pay.core.AgreementUrl;
import com.lanlador.framework.pay.core.UiEnv;

final class RegAgreementClickListener implements View.OnClickListener {
	private final RegAccActivity activity;
	RegAgreementClickListener(RegAccActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("title", "会员注册协议");
		bundle.putString("url", AgreementUrl.URL_HUIYUANZHUCE.getRuleUrl());
		UiEnv.getInstance();
		UiEnv.openPage(68, bundle);
		
	}
}
