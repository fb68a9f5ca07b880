/*
 * Forwards device messages to a SwipePayActivity. Error text is passed to UiEnv.showMessage,
 * status text is set on messageView, and plug-in codes 1 and 2 start the plug-in or swipe
 * animation on swipeImage, saving the started drawable in the activity's animation field.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.devapi.SwipeMessenger;
import com.lanlador.framework.pay.youft.ui.base.payflow.SwipePayActivity;

final class EmvSwiperAltHandler extends SwipeMessenger {

    final SwipePayActivity activity;

    EmvSwiperAltHandler(SwipePayActivity activity, Activity activity1) {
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
        // Each branch re-parses message.obj from its string form. Codes other than 1 and 2 leave
        // the image untouched, and non-numeric text throws NumberFormatException.
        if (Integer.parseInt(String.valueOf(message.obj)) == 1) {
            activity.swipeImage.setImageResource(R.drawable.cswpeanimation_emvswiper_plugdev);
            // The animation must come from an animation-list drawable for this cast; the activity
            // field now points to it.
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
