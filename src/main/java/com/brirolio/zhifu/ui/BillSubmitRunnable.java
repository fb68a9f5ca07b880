/*
 * Starts a BillLookupTask, with the activity as both owner and context, only when receiptNoInput
 * is non-empty and parses as a double above zero, so for "0" nothing runs.
 */
package com.brirolio.zhifu.ui;

final class BillSubmitRunnable implements Runnable {
    final WkNongHuiBillActivity activity;

    BillSubmitRunnable(WkNongHuiBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(activity.receiptNoInput.getText().toString() != null 
                && activity.receiptNoInput.getText().toString().length() > 0
                && Double.valueOf(activity.receiptNoInput.getText().toString()) > 0) {
            new BillLookupTask(activity, activity).execute(new Void[0]);
        }
    }
    
}
