/*
 * Closes the owning recharge activity by calling its finish() when the view is clicked.
 */
package com.brirolio.zhifu.ui;

import android.view.View;

final class FinishClickListener
  implements View.OnClickListener
{
  final WangRechargeActivity activity;

  FinishClickListener(WangRechargeActivity rechargeActivity)
  {
    this.activity = rechargeActivity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
