/*
 * Places the TYPE_NONGHUIWANJIA payment for the bill that BillLookupTask filled in and sends the
 * user on. submitBillPay calls apiService.queryResult with the text of receiptNameInput and
 * receiptNoInput. onResult opens page 35 on success, opens page 1 on code 29, and otherwise shows
 * the server message.
 */
package com.brirolio.zhifu.ui;

import android.app.Activity;
import android.os.Bundle;

import com.brirolio.zhifu.R;
import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.PayType;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.OrderTradeInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class WkNongHuiBillPayTask extends LoadingTask {
    final WkNongHuiBillActivity activity;

	public WkNongHuiBillPayTask(WkNongHuiBillActivity activity, Activity mContext) {
		super(mContext, R.string.dialog_message_charging, R.string.string_failure_data);
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		OrderTradeInfo resultSet = (OrderTradeInfo) result;
		// A swallowed exception returns null, so it and code -1 share the generic failure string,
		// shown with an empty second text.
		if(resultSet == null || resultSet.code == -1) {
			UiEnv.getInstance().showMessage(activity, activity.getResources().getString(R.string.string_failure_data), "");
		} else if(resultSet.isSuccess()) {
            Bundle args = new Bundle();
            args.putString("trade_no", resultSet.getTradeNo());
            // receiptNameInput is the field BillLookupTask fills from getAmount, so the price
            // forwarded is that field's current text.
            args.putString("pric", activity.receiptNameInput.getText().toString());
            args.putSerializable("FLAG_TYPE_BILL", PayType.TYPE_NONGHUIWANJIA);
			UiEnv.getInstance().openPage(35, args);
			return;
		} else if(resultSet.code == 29) {
			UiEnv.getInstance().openPage(1, null);
		} else {
			UiEnv.getInstance().showMessage(activity, resultSet.msg, "");
		}
	}

	@Override
	public Object doInBackground(Object... params) {
		return submitBillPay();
	}

	private OrderTradeInfo submitBillPay()	{
        if(activity.apiService == null) {
            activity.apiService = AppEnv.getInstance().cacheStore;
        }
	    
	    OrderTradeInfo resultSet = null;
		try {
		    // Compared with StudentPayTask, receiptNoInput's text takes the slot of the date
		    // string, and the last argument is the fixed "youft" instead of the member ids.
		    resultSet = activity.apiService.queryResult(activity.receiptNameInput.getText().toString(), AppEnv.getInstance().session.getMemberId()+"", 
		            AppEnv.getInstance().session.getTermId(), AppEnv.getInstance().session.getTermMac(), activity.receiptNoInput.getText().toString(), 
		            PayType.TYPE_NONGHUIWANJIA.getCode(), "youft");
        } catch (JSONException e) {
	        e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }
		return resultSet;
	}
	
}
