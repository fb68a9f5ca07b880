/*
 * Deletes a bank card entry off the main thread through the adapter's PayStore, then drops the row
 * from the adapter when the store reports success.
 */
package com.lanlador.framework.pay.adapter;

import android.os.AsyncTask;

import com.lanlador.framework.pay.model.BankCardInfo;

final class DeleteCardTask extends AsyncTask
{
  final BankCardListAdapter adapter;
  private BankCardInfo card;
  private int position;

  DeleteCardTask(BankCardListAdapter paramBankCardListAdapter, BankCardInfo paramBankCardInfo, int paramInt)
  {
    this.adapter = paramBankCardListAdapter;
    this.card = paramBankCardInfo;
    this.position = paramInt;
  }

  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    // The result must be a Boolean, since onPostExecute casts it.
    return this.adapter.service.deleteHkPerson(this.card.getId());
  }

  protected final void onPostExecute(Object paramObject)
  {
    Boolean localBoolean = (Boolean)paramObject;
    super.onPostExecute(localBoolean);
    if (localBoolean.booleanValue())
    {
      // Removing by the index captured at bind time and then passing the same list to setItems
      // refreshes the view.
      this.adapter.items.remove(this.position);
      this.adapter.setItems(this.adapter.items);
    }
  }
}
