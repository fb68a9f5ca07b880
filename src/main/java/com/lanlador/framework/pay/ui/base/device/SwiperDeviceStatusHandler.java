/*
 * Maps SwipeMessenger callbacks onto DeviceActiveActivity's views. Error text becomes a pop-up
 * message, status text replaces the message view, and a plug-in value of 1 loads and starts a
 * plug-in animation.
 */
package com.lanlador.framework.pay.ui.base.device;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.devapi.SwipeMessenger;

final class SwiperDeviceStatusHandler  extends SwipeMessenger {
	final DeviceActiveActivity activity;

	SwiperDeviceStatusHandler(DeviceActiveActivity activity, Activity swipeActivity) {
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
		// parseInt throws unless msg.obj reads as an integer; values other than 1 do nothing.
		if (Integer.parseInt(String.valueOf(msg.obj)) == 1) {
			activity.imgShuaka.setImageResource(R.drawable.cswpeanimation_swiper_plugdev);
			// The cast requires an animation-list drawable; the activity keeps the started
			// animation.
			activity.refreshAnimation = (AnimationDrawable) activity.imgShuaka.getDrawable();
			activity.refreshAnimation.start();
		}
	}

}
