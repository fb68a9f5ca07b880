/*
 * Loads the member's account detail while a loading indicator is shown, then decides the next
 * pay-flow step from its result code. doInBackground queries the activity's paymentController with
 * the session member id. onResult then handles the outcome: on success it copies the result into
 * the session and starts the pay flow if checkAuth passes, for code 29 it opens page 1, and
 * otherwise it shows an error message.
 */
package com.lanlador.framework.pay.youft.ui.base.payflow;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.youft.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AccountDetail;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

/**
 * account detail loading task
 */
final class PayInfoLoadTask extends LoadingTask {
	final SwipePayActivity activity;

	public PayInfoLoadTask(SwipePayActivity activity, Activity context, int iconId, int titleId) {
		super(context, iconId, titleId);
		this.activity = activity;
	}

	/**
	 * 执行任务
	 */
	private AccountDetail requestPayInfo() {
		AccountDetail detail = null;
		// The controller is filled lazily from the shared cache store, and the activity keeps it
		// for later calls.
		if (activity.paymentController == null) {
			activity.paymentController = AppEnv.getInstance().cacheStore;
		}
		try {
			detail = activity.paymentController.createTokenInfo("" + AppEnv.getInstance().session.getMemberId());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		// The result stays null when the query throws, and onResult reports null as a load
		// failure.
		return detail;
	}

	@Override
	public final void onResult(Object result) {
		AccountDetail detail = (AccountDetail) result;
		// 任务执行是否成功
		if (detail == null || detail.code == -1) { // 加载失败
			UiEnv.getInstance();
			UiEnv.showMessage(activity, activity.getString(R.string.load_fail_com_lanlador_framework_pay));
		} else {
			// Example: code 0 updates the session and may start the flow, 29 opens the page, and 5
			// shows detail.msg.
			if (detail.code == 0) { // 加载成功
				AppEnv.getInstance().session.copyFrom(detail);

				// 执行交易
				if (SwipePayActivity.checkAuth(activity)) {
					activity.startPayFlow();
				}
			} else if (detail.code == 29) {
				UiEnv.getInstance();
				UiEnv.openPageForResult(1, new Bundle(), 2336);
			} else {
				UiEnv.getInstance();
				UiEnv.showMessage(activity, detail.msg);
			}
		}
	}

	@Override
	public final Object doInBackground(Object... arg) {
		return requestPayInfo();
	}
}
