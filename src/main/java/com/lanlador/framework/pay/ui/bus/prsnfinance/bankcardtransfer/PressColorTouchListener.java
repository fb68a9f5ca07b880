/*
 * Touch listener that gives the activity's buyView a pressed text colour: c_f when a finger goes
 * down, and c_a again on release or cancel.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.bankcardtransfer;

import android.view.MotionEvent;
import android.view.View;

import com.lanlador.framework.pay.commui.R;

final class PressColorTouchListener implements View.OnTouchListener
{

    final BankcardTransferActivity activity;

    PressColorTouchListener(BankcardTransferActivity bankcardtransferactivity)
    {
        super();
        activity = bankcardtransferactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Other actions, such as a move, leave the colour as it is.
        if (motionevent.getAction() == MotionEvent.ACTION_CANCEL
                || motionevent.getAction() == MotionEvent.ACTION_UP)
        {
            activity.buyView.setTextColor(activity.getResources().getColor(R.color.c_a));
        }
        else if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
        {
            activity.buyView.setTextColor(activity.getResources().getColor(R.color.c_f));
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // receives it.
        return false;
    }
}
