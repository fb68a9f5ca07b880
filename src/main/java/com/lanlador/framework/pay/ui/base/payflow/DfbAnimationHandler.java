/*
 * Handles device messages for a swipe pay screen by writing into fields of the SwipePayActivity it
 * holds. Error text goes to UiEnv.showMessage, status text goes to messageView, and a plug-in code
 * picks an animation for swipeImage. Each new AnimationDrawable is stored in activity.animation,
 * so the activity and every handler share the same animation reference.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.devapi.SwipeMessenger;
import com.lanlador.framework.pay.youft.ui.base.payflow.SwipePayActivity;

final class DfbAnimationHandler extends SwipeMessenger {

    /**
     * Screen whose messageView, swipeImage and animation fields are written; it is passed apart
     * from the Activity given to the superclass.
     */
    final SwipePayActivity activity;

    DfbAnimationHandler(SwipePayActivity activity, Activity activity1) {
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
        // message.obj is read through its string form and parsed. Codes 1, 2 and 4 pick the three
        // animations, any other number leaves the image alone, and a non-numeric value makes
        // parseInt throw NumberFormatException.
        if (Integer.parseInt(String.valueOf(message.obj)) == 1) {
            activity.swipeImage.setImageResource(R.drawable.cswpeanimation_dfb_plugdev);
            // The cast needs the resource to be an animation-list drawable; this reference
            // replaces whatever animation the activity held before.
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
