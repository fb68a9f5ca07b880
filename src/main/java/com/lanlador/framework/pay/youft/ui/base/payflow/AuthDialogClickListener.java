/*
 * Handles the confirm button of the dialog that SwipePayActivity.checkAuth shows. It opens the
 * page stored in the activity's authRequestCode, passing authExtras, and then finishes the
 * activity so the swipe screen closes.
 */
package com.lanlador.framework.pay.youft.ui.base.payflow;

import android.content.DialogInterface;

import com.lanlador.framework.pay.core.UiEnv;

final class AuthDialogClickListener implements DialogInterface.OnClickListener {
    final SwipePayActivity activity;

    AuthDialogClickListener(SwipePayActivity arg1) {
        super();
        this.activity = arg1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UiEnv.getInstance();
        UiEnv.openPage(this.activity.authRequestCode,
                this.activity.authExtras);
        this.activity.finish();
    }
}
