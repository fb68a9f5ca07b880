/*
 * Closes the confirm screen. It finishes any open page with id 4, opens page 8 only when none is
 * open, then finishes DeviceActiveConfirmActivity itself.
 */
package com.lanlador.framework.pay.ui.base.device;

import android.app.Activity;
import android.view.View;

import com.lanlador.framework.pay.core.UiEnv;

final class ConfirmCloseClickListener implements View.OnClickListener{
	
	final DeviceActiveConfirmActivity activity;
	
	ConfirmCloseClickListener(DeviceActiveConfirmActivity activity){
		this.activity = activity;
	}
	
	 @Override
     public final void onClick(View v) {
         UiEnv.getInstance();
         Activity previousActivity = UiEnv.findActivity(4);
         if (previousActivity != null)
             previousActivity.finish();
         UiEnv.getInstance();
         Activity targetActivity = UiEnv.findActivity(8);
         // The lookup first keeps a second copy of page 8 from being opened on top of an existing
         // one.
         if (targetActivity == null) {
             UiEnv.getInstance();
             UiEnv.openPage(8, null);
         }
         activity.finish();
     }
}
