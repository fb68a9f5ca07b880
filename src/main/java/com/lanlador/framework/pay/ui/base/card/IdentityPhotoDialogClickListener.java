/*
 * Shows the photo activity's backTipDialog when the attached view is clicked, so that dialog must
 * already exist before the first click, because it is read without a null check.
 */
package com.lanlador.framework.pay.ui.base.card;

import android.view.View;

final class IdentityPhotoDialogClickListener implements View.OnClickListener {
    final CardIdentityPhotoActivity photoActivity;

    IdentityPhotoDialogClickListener(CardIdentityPhotoActivity activity) {
        super();
        this.photoActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        photoActivity.backTipDialog.show();
    }
}
