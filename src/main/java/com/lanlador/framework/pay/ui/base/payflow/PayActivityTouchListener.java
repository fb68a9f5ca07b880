/*
 * Recolors the buy label of a SwipePayActivity while it is pressed. ACTION_DOWN sets color c_f,
 * and ACTION_UP or ACTION_CANCEL restores c_a.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.view.MotionEvent;
import android.view.View;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.youft.ui.base.payflow.SwipePayActivity;

final class PayActivityTouchListener implements android.view.View.OnTouchListener {

    final SwipePayActivity activity;

    PayActivityTouchListener(SwipePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_CANCEL || motionevent.getAction() == MotionEvent.ACTION_UP)
            activity.buyView.setTextColor(activity.getResources().getColor(R.color.c_a));
        else
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
            activity.buyView.setTextColor(activity.getResources().getColor(R.color.c_f));
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs after the recolor.
        return false;
    }
}
