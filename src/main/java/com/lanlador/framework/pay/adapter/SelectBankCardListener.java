/*
 * Returns the chosen bank card to the activity that started this one: it puts the card in an
 * Intent under the key zzhk, sets result code 273 and finishes.
 */
package com.lanlador.framework.pay.adapter;

import android.content.Intent;
import android.view.View;

import com.lanlador.framework.pay.model.BankCardInfo;

final class SelectBankCardListener
  implements View.OnClickListener
{
  final BankCardListAdapter adapter;
  private final BankCardInfo card;

  SelectBankCardListener(BankCardListAdapter paramBankCardListAdapter, BankCardInfo paramBankCardInfo)
  {
    this.adapter = paramBankCardListAdapter;
    this.card = paramBankCardInfo;
  }

  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent();
    // This putExtra call compiles only if BankCardInfo is Serializable or Parcelable.
    localIntent.putExtra("zzhk", this.card);
    this.adapter.activity.setResult(273, localIntent);
    this.adapter.activity.finish();
  }
}
