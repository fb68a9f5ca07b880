/*
 * Shows a confirmation dialog before a bank card row is removed. Cancelling only closes the
 * dialog, while confirming passes the same adapter, card and position to ConfirmDeleteListener,
 * which starts the deletion.
 */
package com.lanlador.framework.pay.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.model.BankCardInfo;

final class BankCardDeleteListener
  implements View.OnClickListener
{
  final BankCardListAdapter adapter;
  private final BankCardInfo card;
  /**
   * Row index captured when the row was bound; DeleteCardTask later removes the item at this
   * index.
   */
  private final int position;

  BankCardDeleteListener(BankCardListAdapter paramBankCardListAdapter, BankCardInfo paramBankCardInfo, int paramInt)
  {
    this.adapter = paramBankCardListAdapter;
    this.card = paramBankCardInfo;
    this.position = paramInt;
  }

  public final void onClick(View paramView)
  {
    new AlertDialog.Builder(this.adapter.activity).setTitle("提示").setMessage("确定删除该收款方").setNegativeButton(this.adapter.activity.getString(R.string.cancel_com_lanlador_framework_pay), null).setPositiveButton(this.adapter.activity.getString(R.string.confirm_com_lanlador_framework_pay), new ConfirmDeleteListener(this.adapter, this.card, this.position)).show();
  }
}
