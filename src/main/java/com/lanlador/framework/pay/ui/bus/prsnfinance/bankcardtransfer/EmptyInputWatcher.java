/*
 * Watches a text field of SuperBankcardTransferActivity and, after an edit, calls
 * SuperBankcardTransferActivity.access$2200 with the activity. The before-change and during-change
 * hooks do nothing.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.bankcardtransfer;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Drops the swiped card each time an edit leaves the field empty.
 */
final class EmptyInputWatcher
  implements TextWatcher
{
  final SuperBankcardTransferActivity activity;

  EmptyInputWatcher(SuperBankcardTransferActivity paramSuperBankcardTransferActivity)
  {
    this.activity = paramSuperBankcardTransferActivity;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    // Trimming makes whitespace-only text count as empty, so "  " triggers the call just as
    // deleting the last character does.
    if (paramEditable.toString().trim().length() == 0)
      SuperBankcardTransferActivity.access$2200(this.activity);
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
