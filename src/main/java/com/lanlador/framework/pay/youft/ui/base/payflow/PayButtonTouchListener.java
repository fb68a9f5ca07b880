/*
 * Tints the buy button's text while it is held. ACTION_DOWN (0) switches to color c_f, and
 * ACTION_UP (1) or ACTION_CANCEL (3) switch back to c_a, so a press that slides off the button
 * still resets.
 */
package com.lanlador.framework.pay.youft.ui.base.payflow;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.lanlador.framework.pay.commui.youft.R;

final class PayButtonTouchListener implements OnTouchListener {
    final SwipePayActivity activity;

    PayButtonTouchListener(SwipePayActivity arg1) {
        super();
        this.activity = arg1;
    }

    @Override
    public final boolean onTouch(View arg6, MotionEvent arg7) {
        if ((arg7.getAction() == 3) || (arg7.getAction() == 1)) {
            this.activity.buyView.setTextColor(this.activity.getResources()
                    .getColor(R.color.c_a));
        } else if (arg7.getAction() == 0) {
            this.activity.buyView.setTextColor(this.activity.getResources()
                    .getColor(R.color.c_f));
        }

        // Returning false leaves the event unconsumed, so buyView's click listener still gets the
        // tap.
        return false;
    }
}
