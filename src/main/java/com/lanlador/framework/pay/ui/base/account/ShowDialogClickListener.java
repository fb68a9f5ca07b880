/*
 * Shows the activity's shared tipDialog on click; SecondPhotoClickListener hides that same dialog
 * before starting the camera.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
    final RealIdentityAuthActivity activity;

    ShowDialogClickListener(RealIdentityAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.tipDialog.show();
    }
}
