/*
 * Looks up a bill for the text in receiptNoInput and writes the outcome back into the activity.
 * doInBackground calls lookupBill, which asks activity.apiService.buildChannelInfo and returns
 * null if that call throws. onResult then does one of four things: fills the receipt inputs, shows
 * balanceView, opens page 1 for result with request code 2336, or shows a message.
 */
package com.brirolio.zhifu.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.brirolio.zhifu.R;
import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.PayDetailResult;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class BillLookupTask extends LoadingTask {
    final WkNongHuiBillActivity activity;

	public BillLookupTask(WkNongHuiBillActivity activity, Activity mContext) {
		super(mContext, R.string.dialog_message_charging, R.string.string_failure_data);
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		PayDetailResult resultSet = (PayDetailResult) result;
		// The null test comes first so no later field read can hit a null, and a swallowed
		// exception and code -1 both end on the generic failure string.
		if(resultSet == null || resultSet.code == -1) {
			UiEnv.getInstance().showMessage(activity, activity.getString(R.string.string_failure_data));
		} else if(resultSet.isSuccess()) {
			// A success with no data clears both inputs and reveals balanceView, the same view
			// BillAmountWatcher hides on each edit.
			if(resultSet.getData() == null) {
			    activity.receiptNameInput.setText(null);
			    activity.receiptAmountInput.setText(null);
			    activity.balanceView.setVisibility(View.VISIBLE);
			} else{
			    activity.receiptNameInput.setText(resultSet.getAmount());
			    activity.receiptAmountInput.setText(resultSet.getDetails());
			}
		} else if(resultSet.code == 29) {
			UiEnv.getInstance().openPageForResult(1, new Bundle(), 2336);
		} else {
			UiEnv.getInstance().showMessage(activity, resultSet.msg);
		}
	}

	@Override
	public Object doInBackground(Object... params) {
		return lookupBill();
	}

	private PayDetailResult lookupBill()	{
        if(activity.apiService == null) {
            // Adopts the shared AppEnv cacheStore when none is set and keeps it on the activity
            // for later tasks.
            activity.apiService = AppEnv.getInstance().cacheStore;
        }
	    
	    PayDetailResult resultSet = null;
		try {
		    resultSet = activity.apiService.buildChannelInfo(activity.receiptNoInput.getText().toString());
        } catch (JSONException e) {
	        e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }
		return resultSet;
	}
	
}
