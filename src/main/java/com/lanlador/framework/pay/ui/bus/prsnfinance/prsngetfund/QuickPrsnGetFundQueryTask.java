/*
 * Queries the fee for the amount typed on the quick fund screen and shows it in the fee view.
 * queryFundAccount sends the amount text, the fixed code "3020" and the session phone through the
 * shared payService. onResult stores a successful result in the activity's feeResult and shows its
 * amount, while a null, -1 or other failing result clears feeResult and the fee view before
 * showing a message.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import android.app.Activity;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AmountResult;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class QuickPrsnGetFundQueryTask extends LoadingTask {
	
	final QuickPrsnGetFundActivity activity;

    public QuickPrsnGetFundQueryTask(QuickPrsnGetFundActivity activity, Activity context, int loadingInfo, int errorInfo) {
		super(context, loadingInfo,errorInfo,true);
		this.activity = activity;
	}

	private AmountResult queryFundAccount() {
		AmountResult amountResult = null;
        if (this.activity.payService == null) {
        	this.activity.payService = AppEnv.getInstance().cacheStore;
        }
        
        try {
        	amountResult = this.activity.payService.buildReportInfoHash(this.activity.amountInput.getText().toString(),
        			"3020",
        			"" + AppEnv.getInstance().session.getPhone());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }
		return amountResult;
	}

    @Override
    public Object doInBackground(Object... params) {
        return queryFundAccount();
    }
    
	@Override
	public void onResult(Object result) {
		
		AmountResult amountResult = (AmountResult) result;

		if (amountResult == null || amountResult.code == -1) {
			// Clearing both keeps the screen from showing a fee for an amount that could not be
			// priced.
			activity.feeResult = null;
			activity.feeView.setText("");
			UiEnv.getInstance().showMessage(this.activity, this.activity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay) , new Object[]{""});
			return;
		}

		if(amountResult.isSuccess()){
			activity.feeResult = amountResult;
			activity.feeView.setText(activity.feeResult.getAmount());
		}else if(amountResult.code == 29){
			UiEnv.getInstance().openPage(1, null);
		}else{
			activity.feeResult = null;
			activity.feeView.setText("");
			UiEnv.getInstance().showMessage(this.activity, amountResult.msg , new Object[]{""});
		}
		
	}
}
