/*
 * Shows activity.messageDialog on every touch event it receives and returns true, consuming the
 * event so the view handles no click of its own.
 */
package com.brirolio.zhifu.ui;

import android.view.MotionEvent;
import android.view.View;

final class HomeTouchShowListener implements View.OnTouchListener {
    final HomeActivity activity;

    HomeTouchShowListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.messageDialog.show();
        
        return true;
    }
    
}
