/*
 * Handles the next-step button. Nothing proceeds until the saveUserBox checkbox is ticked; after
 * that, the button's Integer tag decides whether data is submitted through RealIdentityAuthTask or
 * the flow is closed.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.app.Activity;
import android.view.View;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;

final class NextStepClickListener implements View.OnClickListener {
    final RealIdentityAuthActivity activity;

    NextStepClickListener(RealIdentityAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.saveUserBox.isChecked()) {
            // The view's tag must be an Integer, since a null or other type throws here. Tag 1
            // submits, tag 2 closes, and any other value does nothing.
            if (((Integer) view.getTag()).intValue() == 1) {
                new RealIdentityAuthTask(activity, activity, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute(new Void[0]);
            } else if (((Integer) view.getTag()).intValue() == 2) {
                UiEnv.getInstance();
                // Finishes the activity UiEnv finds for 14, if one is found, together with this
                // one, so both screens leave at once.
                Activity previousActivity = UiEnv.findActivity(Integer.valueOf(14));
                if (previousActivity != null) {
                    previousActivity.finish();
                }
                activity.finish();
            }
        } else {
            UiEnv.getInstance();
            UiEnv.showMessage(activity, "请阅读服务协议并勾选", new Object[] {
                ""
            });
        }
    }
}
