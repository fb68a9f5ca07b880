package com.lanlador.framework.pay.ui.bus.prsnfinance.bankcardtransfer;

/**
 * Parses the amount field; empty text and text that is not a number, such as ".", are skipped.
 */
final class AmountParseRunnable
  implements Runnable
{
  final SuperBankcardTransferActivity activity;

  AmountParseRunnable(SuperBankcardTransferActivity paramSuperBankcardTransferActivity)
  {
    this.activity = paramSuperBankcardTransferActivity;
  }

  @Override
  public final void run()
  {
    // The entered amount is parsed, but the value is not used.
    try
    {
      if ((this.activity.paymentAmountInput.getText().toString() != null) && (this.activity.paymentAmountInput.getText().toString().length() > 0))
        Double.valueOf(this.activity.paymentAmountInput.getText().toString()).doubleValue();
    }
    catch (NumberFormatException e)
    {
    }
  }
}
