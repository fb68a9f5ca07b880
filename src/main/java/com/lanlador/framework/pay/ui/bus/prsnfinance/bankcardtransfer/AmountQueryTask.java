/*
 * Fetches the fee for the entered transfer amount in the background and shows the fee and the
 * amount-plus-fee total in the activity. doInBackground calls queryAmount, and its result reaches
 * onResult. onResult stores a successful result in feeCalculator and clears it on failure or code
 * -1, so feeCalculator is non-null only while a fee from the service is shown.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.bankcardtransfer;

import android.app.Activity;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AmountResult;
import com.lanlador.framework.widget.LoadingTask;

import java.math.BigDecimal;

import org.json.JSONException;

final class AmountQueryTask extends LoadingTask {

	public AmountQueryTask(BankcardTransferActivity ba, Activity ctx, int msg,
			int ok) {
		super(ctx, msg, ok, true);
		this.activity = ba;
	}

	private AmountResult queryAmount() {
		AmountResult result = null;
		// The service is filled lazily from the app's cache store and kept on the activity, so
		// later queries reuse it.
		if (this.activity.service == null) {
			this.activity.service = AppEnv.getInstance().cacheStore;
		}
		// Errors are only logged, and null is returned; onResult treats null as a load failure.
		try {
			result = this.activity.service.buildReportInfoHash(
					this.activity.amountEdit.getText().toString(), "0004",
					AppEnv.getInstance().session.getUid());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}

		return result;
	}

	final BankcardTransferActivity activity;

	@Override
	public void onResult(Object result) {
		AmountResult ar = (AmountResult) result;
		// A null result or code -1 counts as a load failure and is checked before isSuccess, so
		// neither reaches the success branch.
		if ((ar == null) || (ar.code == -1)) {
			this.activity.feeCalculator = null;
			this.activity.feeView.setText("");
			this.activity.allPriceView.setText("");

			UiEnv.getInstance().showMessage(
					this.activity,
					this.activity.getResources().getString(
							R.string.load_fail_com_lanlador_framework_pay), new Object[] { "" });
		} else if (ar.isSuccess()) {
			this.activity.feeCalculator = ar;
			this.activity.feeView.setText(this.activity.feeCalculator
					.getAmount());
			try {
				BigDecimal om = new BigDecimal(
						this.activity.amountEdit.getText().toString());
				BigDecimal fm = new BigDecimal(
						this.activity.feeCalculator.getAmount());
				// Decimal arithmetic keeps the sum exact: amount "100.00" plus fee "2.50" gives
				// "102.50". Text that BigDecimal cannot parse, such as an empty field, lands in
				// the catch below.
				BigDecimal am = om.add(fm);
				this.activity.allPriceView.setText(am.toString());
			} catch (Exception e) {
				e.printStackTrace();
				UiEnv.getInstance().showMessage(this.activity, "返回不合理的金额");
			}
		} else if (ar.code == 29) {
			// Code 29 opens page 1 and leaves the fee fields and feeCalculator as they are.
			UiEnv.getInstance().openPage(1, null);
		} else {
			this.activity.feeCalculator = null;
			this.activity.feeView.setText("");
			this.activity.allPriceView.setText("");

			UiEnv.getInstance().showMessage(this.activity, ar.msg, new Object[] { "" });
		}
	}

	@Override
	public Object doInBackground(Object... params) {
		return queryAmount();
	}
}
