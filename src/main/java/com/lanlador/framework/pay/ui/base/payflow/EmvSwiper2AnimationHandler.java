/*
 * Maps device messages onto a SwipePayActivity screen. Errors become a UiEnv.showMessage call and
 * status text fills messageView. Plug-in codes 1 and 2 set the second set of plug-in and swipe
 * animations on swipeImage, start them, and keep the running drawable in activity.animation.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.devapi.SwipeMessenger;
import com.lanlador.framework.pay.youft.ui.base.payflow.SwipePayActivity;

final class EmvSwiper2AnimationHandler extends SwipeMessenger {

    final SwipePayActivity activity;

    EmvSwiper2AnimationHandler(SwipePayActivity activity, Activity activity1) {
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
        // String.valueOf(message.obj) must parse as an integer or NumberFormatException is thrown;
        // numbers other than 1 and 2 do nothing.
        if (Integer.parseInt(String.valueOf(message.obj)) == 1) {
            activity.swipeImage.setImageResource(R.drawable.cswpeanimation_emvswiper_plugdev2);
            // The drawable is cast to AnimationDrawable, so the resource must be an
            // animation-list; it overwrites the activity's previous animation reference.
            activity.animation = (AnimationDrawable) activity.swipeImage.getDrawable();
            activity.animation.start();
        } else
        if (Integer.parseInt(String.valueOf(message.obj)) == 2) {
            activity.swipeImage.setImageResource(R.drawable.cswpeanimation_emvswiper_swiper2);
            activity.animation = (AnimationDrawable) activity.swipeImage.getDrawable();
            activity.animation.start();
            return;
        }
    }
}
