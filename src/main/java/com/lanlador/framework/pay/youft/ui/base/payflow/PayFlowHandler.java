/*
 * Reacts to message code 256 by calling enterPin on the activity's current driver; startPayFlow
 * installs it as the activity's handler. Any exception is printed and logged rather than thrown,
 * including the one raised when payTask is still null.
 */
package com.lanlador.framework.pay.youft.ui.base.payflow;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class PayFlowHandler extends Handler {
    final SwipePayActivity activity;

    PayFlowHandler(SwipePayActivity arg1) {
        super();
        this.activity = arg1;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 256: {
                    this.activity.payTask.enterPin();

                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SwipePayActivity", e.toString());
        }

        super.handleMessage(msg);
    }
}
