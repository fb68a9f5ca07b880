/*
 * Tints DeviceActiveActivity's buy button while it is held down. It uses color c_f on touch down
 * and goes back to c_a on release or cancel.
 */
package com.lanlador.framework.pay.ui.base.device;

import android.view.MotionEvent;
import android.view.View;

import com.lanlador.framework.pay.commui.R;

final class ButtonTouchListener implements View.OnTouchListener {
	final DeviceActiveActivity activity;

	ButtonTouchListener(DeviceActiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
			activity.buyButton.setTextColor(activity.getResources().getColor(R.color.c_a));
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.buyButton.setTextColor(activity.getResources().getColor(R.color.c_f));
		}
		// Returning false leaves the event unconsumed, so the button's own click handling still
		// runs; move events leave the color as it is.
		return false;
	}
}
