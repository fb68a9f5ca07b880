/*
 * Click handler that opens page 2 through UiEnv with no bundle. The login activity is left open
 * behind it.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.view.View;

import com.lanlador.framework.pay.core.UiEnv;

final class LoginOtherClickListener
   implements View.OnClickListener {
    final LoginUserActivity activity;

    LoginOtherClickListener(LoginUserActivity loginuseractivity)
    {
        activity = loginuseractivity;
    }

    public final void onClick(View view)
    {
        UiEnv.getInstance().openPage(2, null);
    }
}
