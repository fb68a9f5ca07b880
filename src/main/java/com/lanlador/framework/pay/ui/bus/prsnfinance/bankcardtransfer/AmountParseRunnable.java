package com.lanlador.framework.pay.ui.bus.prsnfinance.bankcardtransfer;

/**
 * Parses the amount field; non-numeric text throws NumberFormatException here, and empty text is
 * skipped.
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
    if ((this.activity.paymentAmountInput.getText().toString() != null) && (this.activity.paymentAmountInput.getText().toString().length() > 0))
      Double.valueOf(this.activity.paymentAmountInput.getText().toString()).doubleValue();
  }
}
