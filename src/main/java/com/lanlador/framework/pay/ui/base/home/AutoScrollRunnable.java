package com.lanlador.framework.pay.ui.base.home;

import android.os.Build;
import android.os.SystemClock;

/**
 * Every 5 seconds while advRunning is set, it advances both counters and posts 4657. It loops
 * until the activity is finishing or destroyed, so it must run on its own thread.
 */
final class AutoScrollRunnable implements Runnable {
    final HomeActivity activity;

    AutoScrollRunnable(HomeActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        while(true) {
            SystemClock.sleep(5000L);
            if(this.activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && this.activity.isDestroyed()))
                return;
            if(this.activity.advRunning) {
                ++this.activity.advIndex;
                ++this.activity.pageOffset;
                this.activity.handler.sendEmptyMessage(4657);
            }
        }
    }
}
