/*
 * Finishes the owning RealIdentityAuthActivity on click, and does nothing else before closing the
 * screen.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final RealIdentityAuthActivity activity;

    CloseClickListener(RealIdentityAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
