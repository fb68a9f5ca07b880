/*
 * Submit handler for the login form. It shows a message and stops if the phone field, checked
 * first, or the password field is empty. Otherwise it starts a LoginTask with the loading and
 * load-failure string resources.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.view.View;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;

final class LoginSubmitClickListener
   implements View.OnClickListener {
    final LoginUserActivity activity;

    LoginSubmitClickListener(LoginUserActivity loginuseractivity)
    {
        activity = loginuseractivity;
    }

    public final void onClick(View view)
    {
        if(activity.phoneInput.getText().toString().length() == 0){
            UiEnv.getInstance().showMessage(activity, "\u8BF7\u8F93\u5165\u624B\u673A\u53F7\u7801");
        }else
        if(activity.passwordInput.getText().toString().length() == 0){
            UiEnv.getInstance().showMessage(activity, "\u8BF7\u8F93\u5165\u5BC6\u7801");
        }else{
            (new LoginTask(activity, activity, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay)).execute(new Void[0]);
        }
    }
}
