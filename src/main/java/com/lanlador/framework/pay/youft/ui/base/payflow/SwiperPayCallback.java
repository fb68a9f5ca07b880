/*
 * Passes one reader driver's messages on to SwipePayActivity; startPayFlow pairs it with
 * SwiperService for reader code 11. Errors are shown through UiEnv.showMessage, and status text
 * replaces messageView's content. Plug-in messages switch swipeImage to a frame animation, start
 * it, and store it in the activity's animation field, which the other callbacks overwrite too.
 */
package com.lanlador.framework.pay.youft.ui.base.payflow;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import com.lanlador.framework.pay.commui.youft.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.devapi.SwipeMessenger;

final class SwiperPayCallback extends SwipeMessenger {
    final SwipePayActivity activity;

    SwiperPayCallback(SwipePayActivity arg1, Activity arg2) {
        super(arg2);
        this.activity = arg1;
    }

    @Override
    protected final void onError(Message arg2) {
        UiEnv.getInstance();
        UiEnv.showMessage(this.activity, String.valueOf(arg2.obj), "");
    }

    @Override
    protected final void onStatus(Message arg2) {
        this.activity.messageView.setText(String.valueOf(arg2.obj));
    }

    @Override
    protected final void onPluggedIn(Message arg2) {
        // 1 selects the swiper plugdev animation and 2 the swiper one, and other numbers do
        // nothing. obj is parsed through its string form, so text that isn't numeric throws
        // NumberFormatException.
        if (Integer.parseInt(String.valueOf(arg2.obj)) == 1) {
            this.activity.swipeImage
                    .setImageResource(R.drawable.cswpeanimation_swiper_plugdev);
            // The cast needs the resource to be an AnimationDrawable; the previous animation is
            // replaced without stop() being called here.
            this.activity.animation = ((AnimationDrawable) this.activity.swipeImage
                    .getDrawable());
            this.activity.animation.start();
        } else if (Integer.parseInt(String.valueOf(arg2.obj)) == 2) {
            this.activity.swipeImage
                    .setImageResource(R.drawable.cswpeanimation_swiper_swiper);
            this.activity.animation = ((AnimationDrawable) this.activity.swipeImage
                    .getDrawable());
            this.activity.animation.start();
        }
    }
}
