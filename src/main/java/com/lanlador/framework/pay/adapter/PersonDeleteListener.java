/*
 * Forwards a click on a person row's delete button to the activity's handler as message 547, with
 * the row position taken from the clicked view's Integer tag, which PersonListAdapter sets.
 */
package com.lanlador.framework.pay.adapter;

import android.os.Message;
import android.view.View;

import com.lanlador.framework.pay.ui.ExActivity;

final class PersonDeleteListener
  implements View.OnClickListener
{
  final PersonListAdapter adapter;

  PersonDeleteListener(PersonListAdapter paramPersonListAdapter)
  {
    this.adapter = paramPersonListAdapter;
  }

  public final void onClick(View paramView)
  {
    // The adapter's activity must be an ExActivity, or this cast throws.
    ExActivity localExActivity = (ExActivity)this.adapter.activity;
    if (localExActivity != null)
    {
      Message localMessage = new Message();
      localMessage.what = 547;
      localMessage.arg1 = ((Integer)paramView.getTag()).intValue();
      localExActivity.handler.sendMessage(localMessage);
    }
  }
}
