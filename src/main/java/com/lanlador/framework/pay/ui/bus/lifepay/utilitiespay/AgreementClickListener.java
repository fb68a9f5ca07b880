/*
 * Opens page 68 with a title and the rule URL of AgreementUrl.URL_GGSYJF when the agreement text
 * is tapped; onClick never reads the stored activity.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.utilitiespay;

import android.os.Bundle;
import android.view.View;

import com.lanlador.framework.pay.core.AgreementUrl;
import com.lanlador.framework.pay.core.UiEnv;

final class AgreementClickListener implements View.OnClickListener {
	final UtilitiesPayActivity activity;

	AgreementClickListener(UtilitiesPayActivity paramUtilitiesPayActivity) {
		activity = paramUtilitiesPayActivity;
	}

	@Override
	public final void onClick(View paramView) {
		Bundle b = new Bundle();
		b.putString("title", "公共事业缴费服务协议");
		b.putString("url", AgreementUrl.URL_GGSYJF.getRuleUrl());
		UiEnv.getInstance().openPage(68, b);
	}
}
