/*
 * Resets the fee and total on every keystroke in the payment amount field and debounces the fee
 * lookup. The activity's shared delayedFetchTask runs on its handler only once typing has paused
 * for one second.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.bankcardtransfer;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanlador.framework.pay.model.AmountResult;

final class AmountChangeWatcher
  implements TextWatcher
{
  final SuperBankcardTransferActivity activity;

  AmountChangeWatcher(SuperBankcardTransferActivity paramSuperBankcardTransferActivity)
  {
    this.activity = paramSuperBankcardTransferActivity;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    this.activity.feeResult = new AmountResult();
    this.activity.feeResult.setAmount("0.0");
    this.activity.feeView.setText("0.0");
    this.activity.allPriceView.setText(this.activity.paymentAmountInput.getText());
    // Removing the pending task first restarts the one-second wait. Typing "1", "12", "123"
    // quickly therefore posts a single fetch, one second after the last key.
    this.activity.handler.removeCallbacks(this.activity.delayedFetchTask);
    this.activity.handler.postDelayed(this.activity.delayedFetchTask, 1000L);
  }
}
