package com.brirolio.zhifu.ui;

final class RechargeCheckRunnable
  implements Runnable
{
  final WangRechargeActivity activity;

  RechargeCheckRunnable(WangRechargeActivity rechargeActivity)
  {
    this.activity = rechargeActivity;
  }

  @Override
  public final void run()
  {
    // A query runs only for a positive amount. Text that is not a number runs no
    // query.
    try
    {
      if (((this.activity.amountInput.getText().toString() == null) || (this.activity.amountInput.getText().toString().length() <= 0) || !(Double.valueOf(this.activity.amountInput.getText().toString()).doubleValue() > 0.0D)))
        return;
    }
    catch (NumberFormatException e)
    {
      return;
    }
    new MemberQueryTask(this.activity, this.activity).execute(new Void[0]);
  }
}
