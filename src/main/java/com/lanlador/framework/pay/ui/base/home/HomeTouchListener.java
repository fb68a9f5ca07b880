/*
 * Touch listener that stops the activity's advert auto-advance while a finger is down. On release
 * or cancel it resumes the auto-advance from the gallery's current page.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.view.MotionEvent;
import android.view.View;

final class HomeTouchListener
   implements View.OnTouchListener {
    final HomeActivity activity;

    HomeTouchListener(HomeActivity homeactivity)
    {
        activity = homeactivity;
    }

    public final boolean onTouch(View view, MotionEvent event)
    {
        // Action 1 is ACTION_UP and 3 is ACTION_CANCEL; both resume the auto-advance and record
        // the current item as advIndex. Action 0 is ACTION_DOWN.
        if(event.getAction() == 3 || event.getAction() == 1)
        {
            activity.advRunning = true;
            activity.advIndex = activity.headGallery.getCurrentItem();
        } else
        if(event.getAction() == 0)
            activity.advRunning = false;
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }
}
