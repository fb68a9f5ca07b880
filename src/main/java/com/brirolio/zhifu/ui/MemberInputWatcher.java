/*
 * Debounces edits to the recharge amount: each change clears the computed fee and its display,
 * cancels any pending queryRunnable and reposts it 1000 ms later. Typing "1", "10", "100" within a
 * second runs it once, a second after the last keystroke. Clearing memberInfo makes
 * RechargeClickListener ask for the fee again.
 */
package com.brirolio.zhifu.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class MemberInputWatcher implements TextWatcher{
    final WangRechargeActivity activity;

    MemberInputWatcher(WangRechargeActivity activity) {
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
        activity.memberInfo = null;
        activity.memberNameView.setText("");
        activity.handler.removeCallbacks(activity.queryRunnable);
        activity.handler.postDelayed(activity.queryRunnable, 1000);
    }
}
