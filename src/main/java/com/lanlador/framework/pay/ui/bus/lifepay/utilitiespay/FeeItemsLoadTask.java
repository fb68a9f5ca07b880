/*
 * Loads the form fields a chosen utility company needs and rebuilds the activity's field rows from
 * them. UtilitiesPayActivity starts it with the charge code and unique key after a company is
 * picked, or after page 1 returns result 2320. On success the result is stored in feeQuery, which
 * SubmitClickListener and BillQueryTask later read. One row is inflated per form field, so row i
 * matches form i.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.utilitiespay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.CheckResult;
import com.lanlador.framework.pay.model.FormFieldInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class FeeItemsLoadTask extends LoadingTask {
	final UtilitiesPayActivity activity;

	public FeeItemsLoadTask(UtilitiesPayActivity paramUtilitiesPayActivity,
			Activity paramActivity, int paramInt1, int paramInt2) {
		super(paramActivity, paramInt1, paramInt2, true);
		activity = paramUtilitiesPayActivity;
	}

	/**
	 * param[0] is the charge code and param[1] the unique key; a failure in the gateway call is
	 * printed and gives null.
	 */
	private CheckResult queryFeeItems(String[] param) {
		CheckResult localCheckResult = null;
		if (activity.payApi == null)
			activity.payApi = AppEnv.getInstance().cacheStore;
		try {
			localCheckResult = activity.payApi.buildFeeInfo(activity.bizType, param[0],
					param[1]);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		} catch (PayException localPayException) {
			localPayException.printStackTrace();
		}
		return localCheckResult;
	}

	@Override
	public final void onResult(Object paramObject) {
		CheckResult localCheckResult = (CheckResult) paramObject;
		// On a load failure, as on a non-29 error further down, the old rows are cleared so that
		// fields of a previous company are not left on screen.
		if ((localCheckResult == null) || (localCheckResult.code == -1)) {
			if (activity.fieldContainer != null)
				activity.fieldContainer.removeAllViews();
			UiEnv.getInstance().showMessage(
					activity,
					activity.getString(R.string.load_fail_com_lanlador_framework_pay));
		} else if (localCheckResult.isSeccess()) {
			// feeQuery is set and all views are removed before rows are built. This keeps the
			// child count equal to the form count, which the labelling loop relies on when it
			// indexes getForms() by child position.
			activity.feeQuery = localCheckResult;
			if (activity.fieldContainer != null)
				activity.fieldContainer.removeAllViews();
			// The first pass inflates one editform row per form field, and once i reaches the form
			// count it labels them and breaks. With three forms, rows 0 to 2 are added, then each
			// gets its form's label and a hint made of 请输入 plus that label.
			for (int i = 0;; i++) {
				if (i >= localCheckResult.getForms().size()) {
					// label each inflated row with its form field
					if (activity.fieldContainer != null) {
						for (int j = 0; ; j++) {
							if (j >= activity.fieldContainer.getChildCount())
								break;
							LinearLayout v = (LinearLayout) activity.fieldContainer
									.getChildAt(j);
							TextView localTextView = (TextView) v
									.findViewById(R.id.tv_theme);
							localTextView
									.setText(((FormFieldInfo) localCheckResult
											.getForms().get(j)).getLabel());
							((EditText) v.findViewById(R.id.ed_detail))
									.setHint("请输入"
											+ ((FormFieldInfo) localCheckResult
													.getForms().get(j))
													.getLabel());
						}
					}
					break;
				}
				View view = activity.inflater.inflate(
						R.layout.editform_item_com_lanlador_framework_pay, null);
				activity.fieldContainer.addView(view);
			}
		} else if (localCheckResult.code == 29) {
			// Code 29 opens page 1 for a result under request code 2336; onActivityResult reruns
			// this task when that page returns 2320, and the existing rows stay in place
			// meanwhile.
			UiEnv.getInstance().openPageForResult(1, new Bundle(), 2336);
		} else {
			if (activity.fieldContainer != null)
				activity.fieldContainer.removeAllViews();
			UiEnv.getInstance().showMessage(activity, localCheckResult.msg);
		}
	}

	@Override
	public final Object doInBackground(Object... paramArrayOfObject) {
		return queryFeeItems((String[]) paramArrayOfObject);
	}
}
