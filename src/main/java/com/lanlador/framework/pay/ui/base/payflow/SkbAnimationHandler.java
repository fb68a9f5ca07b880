/*
 * Applies device messages to a SwipePayActivity. Errors are shown with UiEnv.showMessage, and
 * status strings go into messageView. Plug-in codes 1, 2 and 4 each load one of three animations
 * into swipeImage, start it, and store it in the activity's animation field so the screen holds
 * the running one.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.devapi.SwipeMessenger;
import com.lanlador.framework.pay.youft.ui.base.payflow.SwipePayActivity;

final class SkbAnimationHandler extends SwipeMessenger {

    /**
     * Screen updated by every callback; it is held apart from the Activity passed to the
     * superclass constructor.
     */
    final SwipePayActivity activity;

    SkbAnimationHandler(SwipePayActivity activity, Activity activity1) {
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
        // message.obj is turned into a string and parsed in each test. Only 1, 2 and 4 have an
        // effect, and a non-integer value throws NumberFormatException.
        if (Integer.parseInt(String.valueOf(message.obj)) == 1) {
            activity.swipeImage.setImageResource(R.drawable.cswpeanimation_skb_plugdev);
            // Needs an animation-list resource for the cast to succeed; the new drawable replaces
            // the activity's stored animation.
            activity.animation = (AnimationDrawable) activity.swipeImage.getDrawable();
            activity.animation.start();
        } else
        if (Integer.parseInt(String.valueOf(message.obj)) == 2) {
            activity.swipeImage.setImageResource(R.drawable.cswpeanimation_skb_swiper);
            activity.animation = (AnimationDrawable) activity.swipeImage.getDrawable();
            activity.animation.start();
        } else
        if (Integer.parseInt(String.valueOf(message.obj)) == 4) {
            activity.swipeImage.setImageResource(R.drawable.cswpeanimation_skb_swiper_pwd);
            activity.animation = (AnimationDrawable) activity.swipeImage.getDrawable();
            activity.animation.start();
            return;
        }
    }
}
