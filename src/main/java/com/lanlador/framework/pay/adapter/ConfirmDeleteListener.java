/*
 * Confirm button of the bank card delete dialog: it starts a DeleteCardTask for the captured card
 * and position, then closes the dialog.
 */
package com.lanlador.framework.pay.adapter;

import android.content.DialogInterface;

import com.lanlador.framework.pay.model.BankCardInfo;

final class ConfirmDeleteListener
  implements DialogInterface.OnClickListener
{
  final BankCardListAdapter adapter;
  private final BankCardInfo card;
  private final int position;

  ConfirmDeleteListener(BankCardListAdapter paramBankCardListAdapter, BankCardInfo paramBankCardInfo, int paramInt)
  {
    this.adapter = paramBankCardListAdapter;
    this.card = paramBankCardInfo;
    this.position = paramInt;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    new DeleteCardTask(this.adapter, this.card, this.position).execute(new Void[0]);
    // Dismissal does not wait for the task, which runs in the background and changes the list only
    // when it finishes.
    paramDialogInterface.dismiss();
  }
}
