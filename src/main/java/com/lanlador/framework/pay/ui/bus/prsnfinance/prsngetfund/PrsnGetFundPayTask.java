/*
 * Creates a payment order for the amount and reason entered on the fund collection screen and, on
 * success, opens page 35 with the trade number and amount. createPayOrder maps the activity's pay
 * type code to a pay way and sends the order through the shared payService. It returns null if no
 * pay way was chosen or the request threw. onResult treats null or code -1 as a load failure,
 * opens page 1 on code 29 and shows the server's message for any other failure.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.OrderTradeInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class PrsnGetFundPayTask extends LoadingTask {

	final PrsnGetFundActivity activity;
	
	public PrsnGetFundPayTask(PrsnGetFundActivity activity, Activity context, int loadingInfo, int errorInfo) {
		super(context, loadingInfo,errorInfo);
		this.activity = activity;
	}

	/**
	 * Returns null when the pay type code matches neither branch or the request throws;
	 * onResult reports null as a load failure.
	 */
	private OrderTradeInfo createPayOrder() {
		OrderTradeInfo orderInfo = null;
        if (this.activity.payService == null) {
            this.activity.payService = AppEnv.getInstance().cacheStore;
        }
        try {
            // the pay type code selects the pay way sent with the order
            String payWay = null;
            if (this.activity.payTypeCode == "3021") {
            	payWay = "1";
            } else if (this.activity.payTypeCode == "3022") {
            	payWay = "2";
            }

            // With no pay way set, no request is made, so the task yields null and onResult shows
            // the load-failure message.
            if (payWay != null) {
            	// The user id fills two arguments, and the description joins a fixed prefix, the
            	// user id and the reason: user id 1001 and reason "餐饮" give "个人收款-1001-餐饮".
            	orderInfo = this.activity.payService.buildQueryResult(this.activity.amountInput.getText().toString(),
            			payWay,
            			AppEnv.getInstance().session.getUid() + "",
            			AppEnv.getInstance().session.getUid() + "",
            			this.activity.reasonView.getText().toString(),
            			"" + AppEnv.getInstance().session.getPhone(),
            			AppEnv.getInstance().session.getName(),
            			"个人收款-" + AppEnv.getInstance().session.getUid() + "-" + this.activity.reasonView.getText().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }
		return orderInfo;
	}

    @Override
    public Object doInBackground(Object... params) {
        return createPayOrder();
    }
    
	@Override
	public void onResult(Object result) {
		
		OrderTradeInfo orderInfo = (OrderTradeInfo) result;

		if (orderInfo == null || orderInfo.code == -1) {
			UiEnv.getInstance().showMessage(this.activity,
					this.activity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay));
			return;
		}

		if (orderInfo.isSuccess()) {
            // Page 35 receives the trade number under "trade_no" and the raw amount text under
            // "pric".
            Bundle b = new Bundle();
            b.putString("trade_no", orderInfo.getTradeNo());
            b.putString("pric", this.activity.amountInput.getText().toString());
            UiEnv.getInstance().openPage(35, b);
        } else if(orderInfo.code == 29) {
        	UiEnv.getInstance().openPage(1, null);
        } else {
            UiEnv.getInstance().showMessage(this.activity, orderInfo.msg);
        }
	}
}
