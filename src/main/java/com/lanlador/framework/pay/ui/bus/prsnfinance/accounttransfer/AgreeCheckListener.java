/*
 * Swaps the submit button's background on each click of the agreement checkbox, using the stateful
 * drawable when checked and btn_submit2 otherwise. Only the look changes; the button's click
 * listener stays attached either way.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accounttransfer;

import android.view.View;

import com.lanlador.framework.pay.commui.R;

final class AgreeCheckListener implements View.OnClickListener {
    final AccountTransferActivity activity;

    AgreeCheckListener(AccountTransferActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.agreeCheckBox.isChecked()) {
            this.activity.submitButton.setBackgroundResource(R.drawable.btn_submit_stateful);
        } else {
            this.activity.submitButton.setBackgroundResource(R.drawable.btn_submit2);
        }
    }
}
