package com.brirolio.zhifu.ui;

import android.os.Build;
import android.os.SystemClock;

final class HomeAutoScrollRunnable implements Runnable {
    final HomeActivity activity;

    HomeAutoScrollRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs until the activity is finishing or destroyed. Every 5 s with canRun set, both counters advance and
        // 4657 moves banner and list on the handler's thread.
        while (true) {
            SystemClock.sleep(5000);
            if (this.activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && this.activity.isDestroyed())) {
                return;
            }
            if(this.activity.canRun == true) {
                this.activity.currentItem++;
                this.activity.gotoPage++;
                this.activity.handler.sendEmptyMessage(4657);
            }
        }
    }
    
}
