/*
 * Opens an in-app page for the agreement on click. The title and the agreement's rule URL go in a
 * Bundle under "title" and "url", the same keys PublicWebActivity reads from its extras.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.os.Bundle;
import android.view.View;

import com.lanlador.framework.pay.core.AgreementUrl;
import com.lanlador.framework.pay.core.UiEnv;

final class AgreementClickListener implements View.OnClickListener {
    final RealIdentityAuthActivity activity;

    AgreementClickListener(RealIdentityAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "实名认证协议");
        bundle.putString("url", AgreementUrl.URL_SHIMINGRENZHENG.getRuleUrl());
        UiEnv.getInstance();
        // The getInstance call above is unused, since openPage is reached through the class; 68
        // selects the page.
        UiEnv.openPage(68, bundle);
    }
}
