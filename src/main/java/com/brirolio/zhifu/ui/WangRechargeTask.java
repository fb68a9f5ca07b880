/*
 * Submits the recharge order once the member name is confirmed and moves on to the pay page.
 * submitRecharge calls apiService.buildQueryResultSix. On success onResult opens page 35 with the
 * trade number and typed amount; on code 29 it opens page 1; otherwise it shows the server
 * message.
 */
package com.brirolio.zhifu.ui;

import android.app.Activity;
import android.os.Bundle;

import com.brirolio.zhifu.R;
import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.OrderTradeInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class WangRechargeTask extends LoadingTask {
    final WangRechargeActivity activity;
    
	public WangRechargeTask(WangRechargeActivity activity, Activity mContext) {
		super(mContext, R.string.dialog_message_charging, R.string.string_failure_data);
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		OrderTradeInfo resultSet = (OrderTradeInfo) result;
		// Null means buildQueryResultSix threw and submitRecharge swallowed the exception, so a
		// transport failure and code -1 show the same generic message.
		if(resultSet == null || resultSet.code == -1) {
		    UiEnv.getInstance().showMessage(activity, activity.getResources().getString(R.string.string_failure_data));
		    return;
		} else if(resultSet.isSuccess()) {
            Bundle args = new Bundle();
            // Unlike StudentPayTask and WkNongHuiBillPayTask, this bundle carries no
            // FLAG_TYPE_BILL entry.
            args.putString("trade_no", resultSet.getTradeNo());
            args.putString("pric", activity.amountInput.getText().toString());
			UiEnv.getInstance().openPage(35, args);
		} else if(resultSet.code == 29) {
			UiEnv.getInstance().openPage(1, null);
		} else {
			UiEnv.getInstance().showMessage(activity, resultSet.msg);
		}
	}

	@Override
	public Object doInBackground(Object... params) {
		return submitRecharge();
	}

	private OrderTradeInfo submitRecharge()	{
        // Adopts the shared AppEnv cacheStore when none is set and keeps it on the activity for
        // later tasks.
        if(activity.apiService == null) {
            activity.apiService = AppEnv.getInstance().cacheStore;
        }
	    
	    OrderTradeInfo resultSet = null;
		try {
		    // Arguments are, in order: the amount text, the member id twice as text, getTermId,
		    // getTermMac, and then the same id@POST@payChannelCode key WangRechargeQueryTask
		    // looked up, rebuilt from memberIdInput's current text.
		    resultSet = activity.apiService.buildQueryResultSix(activity.amountInput.getText().toString(), AppEnv.getInstance().session.getMemberId()+"", AppEnv.getInstance().session.getMemberId()+"",
                            AppEnv.getInstance().session.getTermId(), AppEnv.getInstance().session.getTermMac(), activity.memberIdInput.getText().toString() + "@POST@" + activity.payChannelCode);
        } catch (JSONException e) {
	        e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }
		return resultSet;
	}
	
}
