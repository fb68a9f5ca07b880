/*
 * Runs the delayed fee check scheduled by AmountTextWatcher: when the amount text parses to a
 * number above zero, it starts a FeeQueryTask with the loading and load-failure string resources.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import com.lanlador.framework.pay.commui.R;

final class FeeQueryRunnable implements Runnable {

    final PrsnGetFundActivity activity;
    
    FeeQueryRunnable(PrsnGetFundActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        try {
            // Partial input such as "-" or "." makes Double.valueOf throw NumberFormatException,
            // which is caught so no query starts; "0" parses but fails the > 0 test.
            if (activity.amountInput.getText().toString() != null && activity.amountInput.getText().toString().length() > 0 && Double.valueOf(activity.amountInput.getText().toString()) > 0) {
                new FeeQueryTask(activity, activity, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute(new Void[0]);
            }
        } catch (NumberFormatException e) {
            // amount is not a complete number yet; no fee query
        }
    }

}
