/*
 * Click handler that opens page 27 through UiEnv with no bundle. The login activity stays open
 * behind it.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.view.View;

import com.lanlador.framework.pay.core.UiEnv;

final class LoginHelpClickListener
   implements View.OnClickListener {
    final LoginUserActivity activity;

    LoginHelpClickListener(LoginUserActivity loginuseractivity)
    {
        activity = loginuseractivity;
    }

    public final void onClick(View view)
    {
        UiEnv.getInstance().openPage(27, null);
    }
}
