/*
 * Opens page 68 with a fixed title and the rule URL from AgreementUrl.URL_HUIYUANZHUANZHANG, so
 * the agreement is shown on another page rather than inside this activity.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accounttransfer;

import android.os.Bundle;
import android.view.View;

import com.lanlador.framework.pay.core.AgreementUrl;
import com.lanlador.framework.pay.core.UiEnv;

final class AgreementClickListener implements View.OnClickListener {
    final AccountTransferActivity activity;

    AgreementClickListener(AccountTransferActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        Bundle map = new Bundle();
        map.putString("title", "会员转账服务协议");
        map.putString("url", AgreementUrl.URL_HUIYUANZHUANZHANG.getRuleUrl());
        UiEnv.getInstance().openPage(68, map);
    }
}
