/*
 * Feeds SwipeMessenger callbacks into DeviceActiveActivity. Errors are shown as messages, status
 * text replaces the message view, and a plug-in value of 1 starts this reader's plug-in animation.
 */
package com.lanlador.framework.pay.ui.base.device;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.devapi.SwipeMessenger;

final class DfbDeviceActiveHandler  extends SwipeMessenger {
	final DeviceActiveActivity activity;

	DfbDeviceActiveHandler(DeviceActiveActivity activity, Activity swipeActivity) {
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
		// msg.obj must read as an integer or parseInt throws; values other than 1 leave the image
		// alone.
		if (Integer.parseInt(String.valueOf(msg.obj)) == 1) {
			activity.imgShuaka.setImageResource(R.drawable.cswpeanimation_dfb_plugdev);
			// The cast needs an animation-list drawable; the activity field holds the started
			// animation.
			activity.refreshAnimation = (AnimationDrawable) activity.imgShuaka.getDrawable();
			activity.refreshAnimation.start();
		}
	}

}
