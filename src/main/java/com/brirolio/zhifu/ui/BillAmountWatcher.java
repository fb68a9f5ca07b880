/*
 * Debounces edits into a delayed query: each text change wipes the shown lookup result and
 * reschedules activity.queryRunnable on activity.handler.
 */
package com.brirolio.zhifu.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class BillAmountWatcher implements TextWatcher {
    final WkNongHuiBillActivity activity;

    BillAmountWatcher(WkNongHuiBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.balanceView.setVisibility(View.GONE);
        activity.receiptNameInput.setText("");
        activity.receiptAmountInput.setText("");
        // Restart the delayed bill lookup on every edit
        activity.handler.removeCallbacks(activity.queryRunnable);
        // Because the pending post is removed just above, three changes within one second leave
        // only the last post, so the runnable fires once, 1000 ms after the final change.
        activity.handler.postDelayed(activity.queryRunnable, 1000);
    }
    
}
