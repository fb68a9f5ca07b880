/*
 * Updates a SwipePayActivity from reader messages: error text appears in a popup, status text in
 * the message view, and plug-in codes 1 and 2 select the alternate plug and swipe frame animations
 * for the swipe image and start them.
 */
package com.lanlador.framework.pay.youft.ui.base.payflow;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import com.lanlador.framework.pay.commui.youft.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.devapi.SwipeMessenger;

/**
 * swipe message handler for EMV
 */
final class EmvSwiperAltAnimationHandler extends SwipeMessenger {
	final SwipePayActivity activity;

	EmvSwiperAltAnimationHandler(SwipePayActivity activity, Activity context) {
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
		// Only 1 and 2 are handled here; 4 and any other integer are ignored, and non-numeric
		// msg.obj throws NumberFormatException.
		if (Integer.parseInt(String.valueOf(msg.obj)) == 1) {// 插拔动画
			activity.swipeImage.setImageResource(R.drawable.cswpeanimation_emvswiper_plugdev2);
			// Storing the drawable on the activity replaces its previous animation reference.
			activity.animation = (AnimationDrawable) activity.swipeImage.getDrawable();
			activity.animation.start();
		} else if (Integer.parseInt(String.valueOf(msg.obj)) == 2) {// 刷卡动画
			activity.swipeImage.setImageResource(R.drawable.cswpeanimation_emvswiper_swiper2);
			activity.animation = (AnimationDrawable) activity.swipeImage.getDrawable();
			activity.animation.start();
		}
	}
}
