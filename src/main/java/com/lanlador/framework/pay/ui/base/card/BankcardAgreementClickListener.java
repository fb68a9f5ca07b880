/*
 * Opens the bank card authentication agreement when the view is clicked. It puts a title and the
 * rule URL from AgreementUrl into a bundle and asks the UiEnv singleton to open page 68 with that
 * bundle.
 */
package com.lanlador.framework.pay.ui.base.card;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.lanlador.framework.pay.core.AgreementUrl;
import com.lanlador.framework.pay.core.UiEnv;

final class BankcardAgreementClickListener implements OnClickListener {
	final CardIdentityPhotoActivity activity;
	
	BankcardAgreementClickListener(CardIdentityPhotoActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("title", "银行卡认证协议");
		bundle.putString("url", AgreementUrl.URL_YINHANGKARENZHENG.getRuleUrl());
		UiEnv.getInstance().openPage(68, bundle);
	}
}
