/*
 * Opens the recharge agreement page when the view is clicked. It puts a fixed title and the rule
 * URL of AgreementUrl.URL_WANGBI into a Bundle and passes it to UiEnv.openPage with page id 68.
 */
package com.brirolio.zhifu.ui;

import android.os.Bundle;
import android.view.View;

import com.lanlador.framework.pay.core.AgreementUrl;
import com.lanlador.framework.pay.core.UiEnv;

final class AgreementClickListener
  implements View.OnClickListener
{
  final WangRechargeActivity activity;

  AgreementClickListener(WangRechargeActivity rechargeActivity)
  {
    this.activity = rechargeActivity;
  }

  @Override
  public final void onClick(View view)
  {
    Bundle bundle = new Bundle();
    bundle.putString("title", "青禾社区充值协议");
    bundle.putString("url", AgreementUrl.URL_WANGBI.getRuleUrl());
    UiEnv.getInstance();
    UiEnv.openPage(68, bundle);
  }
}
