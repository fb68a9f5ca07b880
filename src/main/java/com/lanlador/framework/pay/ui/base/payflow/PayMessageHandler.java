/*
 * Starts the PIN entry step of the activity's payTask when a message with what 256 arrives; every
 * other what is ignored.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.lanlador.framework.pay.youft.ui.base.payflow.SwipePayActivity;

final class PayMessageHandler extends Handler {

    final SwipePayActivity activity;

    PayMessageHandler(SwipePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Exceptions from enterPin are printed and logged under the SwipePayActivity tag instead
        // of propagating out of handleMessage.
        try {
            switch (message.what) {
                default:
                    break;

                case 256:
                    activity.payTask.enterPin();
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e("SwipePayActivity", exception.toString());
        }
        super.handleMessage(message);
    }
}
