/*
 * Routes SwipeMessenger callbacks to DeviceActiveActivity's views. Error text pops up as a
 * message, status text replaces the message view, and a plug-in value of 1 starts this reader's
 * plug-in animation.
 */
package com.lanlador.framework.pay.ui.base.device;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.devapi.SwipeMessenger;

final class BtEmvSwiperDeviceActiveHandler  extends SwipeMessenger {
	final DeviceActiveActivity activity;

	BtEmvSwiperDeviceActiveHandler(DeviceActiveActivity activity, Activity swipeActivity) {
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

	/**
	 * msg.obj must parse as a decimal integer, or parseInt throws; any value other than 1 changes
	 * nothing.
	 */
	@Override
	protected final void onPluggedIn(Message msg) {
		if (Integer.parseInt(String.valueOf(msg.obj)) == 1) {
			activity.imgShuaka.setImageResource(R.drawable.cswpeanimation_btemvswiper_plugdev);
			// The cast requires an animation-list drawable; the activity keeps the reference to
			// the running animation.
			activity.refreshAnimation = (AnimationDrawable) activity.imgShuaka.getDrawable();
			activity.refreshAnimation.start();
		}
	}

}
