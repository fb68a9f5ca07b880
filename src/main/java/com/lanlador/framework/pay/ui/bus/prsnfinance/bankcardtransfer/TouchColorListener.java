/*
 * Colours the buy view while it is pressed: action 0 (down) sets color c_f, and action 1 (up) or 3
 * (cancel) restores c_a.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.bankcardtransfer;

import android.view.MotionEvent;
import android.view.View;

import com.lanlador.framework.pay.commui.R;

final class TouchColorListener
  implements View.OnTouchListener
{
  final SuperBankcardTransferActivity activity;

  TouchColorListener(SuperBankcardTransferActivity paramSuperBankcardTransferActivity)
  {
    this.activity = paramSuperBankcardTransferActivity;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if ((paramMotionEvent.getAction() == 3) || (paramMotionEvent.getAction() == 1))
      this.activity.buyView.setTextColor(this.activity.getResources().getColor(R.color.c_a));
    else if (paramMotionEvent.getAction() == 0)
      this.activity.buyView.setTextColor(this.activity.getResources().getColor(R.color.c_f));
    // Returning false leaves the event unconsumed, so the view's own touch and click handling
    // still receives it.
    return false;
  }
}
