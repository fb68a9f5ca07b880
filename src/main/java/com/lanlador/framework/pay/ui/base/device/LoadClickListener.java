/*
 * Each click starts a new DeviceActiveConfirmTask for the confirm screen's posId, with loading and
 * load-failure string resources.
 */
package com.lanlador.framework.pay.ui.base.device;

import android.view.View;

import com.lanlador.framework.pay.commui.R;

final class LoadClickListener implements View.OnClickListener {
	final DeviceActiveConfirmActivity activity;
	
	LoadClickListener(DeviceActiveConfirmActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onClick(View v) {
        // posId is read at click time, so the task gets the field's value as it is when the user
        // taps.
        new DeviceActiveConfirmTask(activity, activity,
                R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute(new String[] { activity.posId });
    }
}
