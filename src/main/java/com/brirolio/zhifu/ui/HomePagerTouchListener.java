package com.brirolio.zhifu.ui;

import android.view.MotionEvent;
import android.view.View;

final class HomePagerTouchListener implements View.OnTouchListener {
    final HomeActivity activity;

    HomePagerTouchListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Auto-scroll pauses while a finger is down and resumes on up or cancel. currentItem is
        // resynced to the page left showing.
        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.activity.canRun = true;
            
            this.activity.currentItem = this.activity.adsPager.getCurrentItem();
        } else if(event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.canRun = false;
        }
        
        // Returning false leaves the touch to the pager, so swiping still works.
        return false;
    }

}
