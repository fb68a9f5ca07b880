/*
 * Updates a SwipePayActivity from device messages. It shows error text through UiEnv.showMessage
 * and puts status text into messageView. Plug-in code 1 or 2 swaps swipeImage to one of two
 * animations, starts it, and stores it in the activity's shared animation field.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.devapi.SwipeMessenger;
import com.lanlador.framework.pay.youft.ui.base.payflow.SwipePayActivity;

final class EmvSwipeHandler extends SwipeMessenger {

    final SwipePayActivity activity;

    EmvSwipeHandler(SwipePayActivity activity, Activity activity1) {
        super(activity1);
        this.activity = activity;
    }

    @Override
    protected final void onError(Message message) {
        UiEnv.getInstance();
        UiEnv.showMessage(activity, String.valueOf(message.obj), new Object[]{""});
    }

    @Override
    protected final void onStatus(Message message) {
        activity.messageView.setText(String.valueOf(message.obj));
    }

    @Override
    protected final void onPluggedIn(Message message) {
        // Only codes 1 and 2 are handled; any other parsed number leaves the current image
        // running, and a non-numeric obj throws NumberFormatException.
        if (Integer.parseInt(String.valueOf(message.obj)) == 1) {
            activity.swipeImage.setImageResource(R.drawable.cswpeanimation_emvswiper_plugdev);
            // The cast relies on the resource being an animation-list; the activity keeps this
            // instance as its current animation.
            activity.animation = (AnimationDrawable) activity.swipeImage.getDrawable();
            activity.animation.start();
        } else
        if (Integer.parseInt(String.valueOf(message.obj)) == 2) {
            activity.swipeImage.setImageResource(R.drawable.cswpeanimation_emvswiper_swiper);
            activity.animation = (AnimationDrawable) activity.swipeImage.getDrawable();
            activity.animation.start();
            return;
        }
    }
}
