package com.lanlador.framework.pay.ui.base.home;

import android.view.View;

/**
 * Every click shows the activity's prebuilt dialog builder bd.
 */
final class ShowDialogClickListener implements View.OnClickListener {
    final HomeActivity activity;

    ShowDialogClickListener(HomeActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.bd.show();
    }
}
