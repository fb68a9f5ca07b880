/*
 * Dialog click handler that, for any button pressed, opens the system settings screen using the
 * Context given at construction and then dismisses the dialog.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class SettingsDialogListener implements DialogInterface.OnClickListener {
    final PayParams owner;
    private final Context context;

    SettingsDialogListener(PayParams owner, Context context){
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        context.startActivity(new Intent("android.settings.SETTINGS"));
        dialog.dismiss();
    }
}
