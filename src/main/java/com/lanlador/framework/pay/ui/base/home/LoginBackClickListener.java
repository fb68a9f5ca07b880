/*
 * Back button handler for the login screen. When the activity was opened with fromActivity 0, it
 * first opens page 8 through UiEnv; in every case it then finishes the activity.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.view.View;

import com.lanlador.framework.pay.core.UiEnv;

final class LoginBackClickListener
   implements View.OnClickListener {
    final LoginUserActivity activity;

    LoginBackClickListener(LoginUserActivity loginuseractivity)
    {
        activity = loginuseractivity;
    }

    public final void onClick(View view)
    {
        if(activity.fromActivity == 0){
            UiEnv.getInstance().openPage(8, null);
        }
        activity.finish();
    }
}
