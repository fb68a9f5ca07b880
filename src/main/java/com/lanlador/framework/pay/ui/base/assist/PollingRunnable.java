package com.lanlador.framework.pay.ui.base.assist;

import android.os.SystemClock;

final class PollingRunnable implements Runnable {
    final PublicWebActivity activity;

    PollingRunnable(PublicWebActivity activity) {
        this.activity = activity;
    }

    // Asks the activity's handler every 10 seconds to push the location until the activity is destroyed.
    @Override
    public final void run() {
        // The first message waits 3 seconds. The flag is checked only between sleeps.
        SystemClock.sleep(3000L);
        while (activity.isActive) {
            activity.handler.sendEmptyMessage(0);
            SystemClock.sleep(10000L);
        }
    }
}
