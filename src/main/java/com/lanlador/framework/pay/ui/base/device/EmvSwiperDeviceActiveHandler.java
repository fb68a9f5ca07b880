/*
 * Routes SwipeMessenger callbacks to DeviceActiveActivity's views. Error text pops up as a
 * message, status text replaces the message view, and a plug-in value of 1 starts this reader's
 * plug-in animation on the card image.
 */
package com.lanlador.framework.pay.ui.base.device;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.devapi.SwipeMessenger;

final class EmvSwiperDeviceActiveHandler  extends SwipeMessenger {
	final DeviceActiveActivity activity;

	EmvSwiperDeviceActiveHandler(DeviceActiveActivity activity, Activity swipeActivity) {
		super(swipeActivity);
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
		// msg.obj must parse as an integer, or parseInt throws; any value other than 1 changes
		// nothing.
		if (Integer.parseInt(String.valueOf(msg.obj)) == 1) {
			activity.imgShuaka.setImageResource(R.drawable.cswpeanimation_emvswiper_plugdev);
			// The cast requires an animation-list drawable; the activity keeps the started
			// animation.
			activity.refreshAnimation = (AnimationDrawable) activity.imgShuaka.getDrawable();
			activity.refreshAnimation.start();
		}
	}

}
