/*
 * Hides activity.messageDialog on any click, and hide keeps the dialog so it can be shown again
 * later.
 */
package com.brirolio.zhifu.ui;

import android.view.View;

final class HomeHideClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeHideClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.messageDialog.hide();        
    }
    
}
