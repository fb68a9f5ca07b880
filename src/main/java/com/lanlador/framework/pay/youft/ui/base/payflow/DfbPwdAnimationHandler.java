/*
 * Drives a SwipePayActivity from reader messages: an error message pops up, a status message
 * replaces the message view text, and a plug-in code of 1, 2 or 4 picks one of three frame
 * animations for the swipe image and starts it.
 */
package com.lanlador.framework.pay.youft.ui.base.payflow;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import com.lanlador.framework.pay.commui.youft.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.devapi.SwipeMessenger;

/**
 * swipe message handler for dfb
 */
final class DfbPwdAnimationHandler extends SwipeMessenger {
	final SwipePayActivity activity;

	DfbPwdAnimationHandler(SwipePayActivity activity, Activity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final void onError(Message msg) {
		UiEnv.getInstance();
		UiEnv.showMessage(activity, String.valueOf(msg.obj), new Object[] { "" });
	}

	@Override
	protected final void onStatus(Message msg) {
		activity.messageView.setText(String.valueOf(msg.obj));
	}

	@Override
	protected final void onPluggedIn(Message msg) {
		// Each branch parses msg.obj again; text that is not a decimal integer throws
		// NumberFormatException, and codes outside 1, 2 and 4 do nothing.
		if (Integer.parseInt(String.valueOf(msg.obj)) == 1) {
			activity.swipeImage.setImageResource(R.drawable.cswpeanimation_dfb_plugdev);
			// getDrawable must return an AnimationDrawable here, or the cast fails; the activity
			// keeps this as its current animation.
			activity.animation = (AnimationDrawable) activity.swipeImage.getDrawable();
			activity.animation.start();
		} else if (Integer.parseInt(String.valueOf(msg.obj)) == 2) {
			activity.swipeImage.setImageResource(R.drawable.cswpeanimation_dfb_swiper);
			activity.animation = (AnimationDrawable) activity.swipeImage.getDrawable();
			activity.animation.start();
		} else if (Integer.parseInt(String.valueOf(msg.obj)) == 4) {
			activity.swipeImage.setImageResource(R.drawable.cswpeanimation_dfb_swiper_pwd);
			activity.animation = (AnimationDrawable) activity.swipeImage.getDrawable();
			activity.animation.start();
		}
	}
}
