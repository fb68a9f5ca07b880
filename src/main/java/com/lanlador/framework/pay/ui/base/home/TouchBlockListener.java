/*
 * Consumes every touch on the view it is attached to by returning true, so the view's own touch
 * handling never receives the events.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlockListener implements View.OnTouchListener {
    final HomeActivity activity;

    TouchBlockListener(HomeActivity activity) {
        super();
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
