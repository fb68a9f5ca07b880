/*
 * Loads a list in the background for the card identity list activity. loadIdentityList falls back
 * to the shared cache store and calls buildClientConfig. onResult fills the adapter on code 0,
 * opens page 1 on code 29, and otherwise shows an error message.
 */
package com.lanlador.framework.pay.ui.base.card;

import android.app.Activity;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.ListResult;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class CardIdentityListLoadTask extends LoadingTask {

	final CardIdentityListActivity activity;

	public CardIdentityListLoadTask(CardIdentityListActivity activity, Activity context, int loadingMsg, int errorMsg) {
		super(context, loadingMsg, errorMsg);
		this.activity = activity;
	}

	private ListResult loadIdentityList() {
		if (this.activity.cardInfo == null)
			this.activity.cardInfo = AppEnv.getInstance().cacheStore;
		try {
			return this.activity.cardInfo.buildClientConfig();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		// Parse and PayException failures become null, which onResult shows as the generic
		// load-failure message.
		return null;
	}

	@Override
	public final void onResult(Object result) {
		ListResult resp = (ListResult) result;
		if ((resp != null) && (resp.code != -1)) {
			if (resp.code == 0) {
				this.activity.cardAdapter.setItems(resp.getList());
			} else if (resp.code == 29) {
				// Unlike BindedCardInfoLoadTask, page 1 is opened with no bundle and no request
				// code, so no result comes back here.
				UiEnv.getInstance().openPage(1, null);
			} else {
				UiEnv.getInstance().showMessage(this.activity, resp.msg);
			}
		} else {
			UiEnv.getInstance().showMessage(this.activity,
					this.activity.getString(R.string.load_fail_com_lanlador_framework_pay));
		}
	}

	public final Object doInBackground(Object... params) {
		return loadIdentityList();
	}
}
