/*
 * Checks the amount typed on the quick fund screen and starts a fee query task only when the text
 * parses to a number above zero.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import com.lanlador.framework.pay.commui.R;

final class QuickPrsnGetFundAmountCheck implements Runnable {

    final QuickPrsnGetFundActivity activity;

    QuickPrsnGetFundAmountCheck(QuickPrsnGetFundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    	// Empty text skips the parse and starts nothing.
    	if(activity.amountInput.getText().toString() != null && activity.amountInput.getText().toString().length() > 0){
	        double amount;
	        try{
	        	amount = Double.valueOf(activity.amountInput.getText().toString());
	        }catch(NumberFormatException e){
	        	// A partial amount such as "." starts no query.
	        	return;
	        }
	        // Zero or negative amounts such as "0" or "0.00" start no query, while "12.5" starts
	        // one.
	        if(amount > 0){
	            QuickPrsnGetFundQueryTask task = new QuickPrsnGetFundQueryTask(this.activity ,
	            		this.activity , R.string.loading_com_lanlador_framework_pay , R.string.load_fail_com_lanlador_framework_pay);
	            task.execute(new Void[0]);
	        }
        }
    }
}
