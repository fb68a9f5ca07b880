/*
 * Turns device messages into changes on a SwipePayActivity. Errors are shown through
 * UiEnv.showMessage, status strings replace messageView's text, and plug-in codes 1, 2 and 4 load
 * and start one of three animations on swipeImage. The started AnimationDrawable is kept in the
 * activity's animation field, which the other handlers also write.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.devapi.SwipeMessenger;
import com.lanlador.framework.pay.youft.ui.base.payflow.SwipePayActivity;

final class DfbPwdAnimationHandler extends SwipeMessenger {

    /**
     * Target screen for all UI updates; it is kept separately from the Activity handed to
     * SwipeMessenger.
     */
    final SwipePayActivity activity;

    DfbPwdAnimationHandler(SwipePayActivity activity, Activity activity1) {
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
        // The code is parsed again in each branch from String.valueOf(message.obj). Values other
        // than 1, 2 and 4 change nothing, and text that is not an integer throws
        // NumberFormatException.
        if (Integer.parseInt(String.valueOf(message.obj)) == 1) {
            activity.swipeImage.setImageResource(R.drawable.cswpeanimation_dfb_plugdev);
            // getDrawable must return an AnimationDrawable here, so each referenced drawable has
            // to be an animation-list resource.
            activity.animation = (AnimationDrawable) activity.swipeImage.getDrawable();
            activity.animation.start();
        } else
        if (Integer.parseInt(String.valueOf(message.obj)) == 2) {
            activity.swipeImage.setImageResource(R.drawable.cswpeanimation_dfb_swiper);
            activity.animation = (AnimationDrawable) activity.swipeImage.getDrawable();
            activity.animation.start();
        } else
        if (Integer.parseInt(String.valueOf(message.obj)) == 4) {
            activity.swipeImage.setImageResource(R.drawable.cswpeanimation_dfb_swiper_pwd);
            activity.animation = (AnimationDrawable) activity.swipeImage.getDrawable();
            activity.animation.start();
            return;
        }
    }
}
