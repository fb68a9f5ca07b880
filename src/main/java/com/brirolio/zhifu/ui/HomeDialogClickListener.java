package com.brirolio.zhifu.ui;

import android.view.View;

/**
 * Shows the dialog held in activity.builder on every click.
 */
final class HomeDialogClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeDialogClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.builder.show();
    }
    
}
