/*
 * Shows BalanceQueryActivity's custom keyboard when the PIN field is touched, resetting the
 * keyboard helper and setting keyboardShown. Touches while the keyboard is already showing change
 * nothing.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.balancequery;

import android.view.MotionEvent;
import android.view.View;

import com.lanlador.framework.util.AnimationHelper;

final class BalanceTouchListener implements View.OnTouchListener {
   
    final BalanceQueryActivity activity;
    
    BalanceTouchListener(BalanceQueryActivity activity) {
        this.activity = activity;
    }
    @Override
    public final boolean onTouch(
            View v, MotionEvent event) {
        if (!activity.keyboardShown) {
            activity.keyboardHelper.reset();
            activity.keyboard.startAnimation(AnimationHelper.showAnimation(activity.context, activity.keyboardAnimator));
            activity.keyboardShown = true;
        }
        // Returning false lets the EditText still handle the touch, so it keeps focus and cursor
        // behaviour.
        return false;
    }

}
