/*
 * Sends SwipeMessenger callbacks to DeviceActiveActivity. Errors appear as messages, and status
 * text replaces the message view. A plug-in value of 1 shows and starts the plugdev2 animation,
 * not the one the other EMV handlers use.
 */
package com.lanlador.framework.pay.ui.base.device;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.devapi.SwipeMessenger;

final class EmvSwiperPlugHandler  extends SwipeMessenger {
	final DeviceActiveActivity activity;

	EmvSwiperPlugHandler(DeviceActiveActivity activity, Activity swipeActivity) {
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
		// msg.obj must parse as an integer, or parseInt throws; values other than 1 do nothing.
		if (Integer.parseInt(String.valueOf(msg.obj)) == 1) {
			activity.imgShuaka.setImageResource(R.drawable.cswpeanimation_emvswiper_plugdev2);
			// The cast needs an animation-list drawable; the activity holds the reference.
			activity.refreshAnimation = (AnimationDrawable) activity.imgShuaka.getDrawable();
			activity.refreshAnimation.start();
		}
	}

}
