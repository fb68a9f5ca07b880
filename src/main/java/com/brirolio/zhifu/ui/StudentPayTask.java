/*
 * Creates a TYPE_XUESHENGFU order for the amount typed in amountInput and routes the user by the
 * answer. submitStudentPay calls apiService.queryResult with the amount and session data. onResult
 * then opens page 35 with the trade number, or opens page 1 on code 29, or otherwise shows the
 * server message.
 */
package com.brirolio.zhifu.ui;

import android.app.Activity;
import android.os.Bundle;

import com.brirolio.zhifu.R;
import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.PayType;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.OrderTradeInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class StudentPayTask extends LoadingTask {
    final WkStudentPayActivity activity;

	public StudentPayTask(WkStudentPayActivity activity, Activity mContext) {
		super(mContext, R.string.dialog_message_charging, R.string.string_failure_data);
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		OrderTradeInfo resultSet = (OrderTradeInfo) result;
		// Order matters: null is tested before any field read and code -1 before isSuccess, so a
		// swallowed exception and -1 both give the generic failure string.
		if(resultSet == null || resultSet.code == -1) {
		    UiEnv.getInstance().showMessage(activity, activity.getResources().getString(R.string.string_failure_data));
		    return;
		} else if(resultSet.isSuccess()) {
            Bundle args = new Bundle();
            args.putString("trade_no", resultSet.getTradeNo());
            // The price forwarded is the current raw text of amountInput, not a value returned by
            // the server.
            args.putString("pric", activity.amountInput.getText().toString());
            args.putSerializable("FLAG_TYPE_BILL", PayType.TYPE_XUESHENGFU);
            UiEnv.getInstance().openPage(35, args);
            return;
		} else if(resultSet.code == 29) {
            UiEnv.getInstance().openPage(1, null);
		} else {
			UiEnv.getInstance().showMessage(activity, resultSet.msg);
		}
	}

	@Override
	public Object doInBackground(Object... params) {
		return submitStudentPay();
	}

	private OrderTradeInfo submitStudentPay()	{
        if(activity.apiService == null) {
            activity.apiService = AppEnv.getInstance().cacheStore;
        }
	    
	    OrderTradeInfo resultSet = null;
		try {
		    // Arguments are, in order: the amount, the member id as text, getTermId, getTermMac,
		    // today's date string, the pay-type code, and the member id twice joined by a comma,
		    // so member 42 gives "42,42".
		    resultSet = activity.apiService.queryResult(activity.amountInput.getText().toString(), 
		            AppEnv.getInstance().session.getMemberId()+"", AppEnv.getInstance().session.getTermId(), AppEnv.getInstance().session.getTermMac(), 
		            FlightUtils.getCurrentDateString(), PayType.TYPE_XUESHENGFU.getCode(), "" + AppEnv.getInstance().session.getMemberId() + "," + AppEnv.getInstance().session.getMemberId());
        } catch (JSONException e) {
	        e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }
		return resultSet;
	}
	
}
