/*
 * Handles the recharge button. It cancels the activity's pending delayed query, checks that the
 * amount field holds a positive number, and then either shows a prompt or starts MemberQueryTask.
 */
package com.brirolio.zhifu.ui;

import android.view.View;

import com.lanlador.framework.pay.core.UiEnv;

final class RechargeClickListener2
  implements View.OnClickListener
{
  final WangRechargeActivity activity;

  RechargeClickListener2(WangRechargeActivity rechargeActivity)
  {
    this.activity = rechargeActivity;
  }

  @Override
  public final void onClick(View view)
  {
    // Removing the queued runnable first stops a delayed query from firing in addition to this
    // one.
    this.activity.handler.removeCallbacks(this.activity.queryRunnable);
    if (((this.activity.amountInput.getText().toString() == null) || (this.activity.amountInput.getText().toString().length() <= 0) || !isPositiveAmount(this.activity.amountInput.getText().toString())))
    {
      UiEnv.getInstance();
      UiEnv.showMessage(this.activity, "请输入充值金额!!!");
      return;
    }
    new MemberQueryTask(this.activity, this.activity).execute(new Void[0]);
  }

  /**
   * Text that Double.valueOf cannot parse returns false. So "abc", "-5" and "0" all fail, while
   * "0.01" passes.
   */
  private static boolean isPositiveAmount(String text)
  {
    try
    {
      return Double.valueOf(text).doubleValue() > 0.0D;
    }
    catch (NumberFormatException e)
    {
      return false;
    }
  }
}
