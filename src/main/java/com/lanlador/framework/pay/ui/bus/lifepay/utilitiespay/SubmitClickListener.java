/*
 * Checks the form in a fixed order and returns with a message at the first failure: fields loaded,
 * an 11-character phone, every field row non-blank, then the agreement box ticked. Only when all
 * checks pass does it start BillQueryTask with queryKey, city, charge code and province.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.utilitiespay;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.FormFieldInfo;

final class SubmitClickListener implements View.OnClickListener {
	final UtilitiesPayActivity activity;

	SubmitClickListener(UtilitiesPayActivity paramUtilitiesPayActivity) {
		activity = paramUtilitiesPayActivity;
	}

	@Override
	public final void onClick(View paramView) {
		if (activity.feeQuery == null) 	{
			UiEnv.getInstance().showMessage(activity, "请选择未选项", "");
			return;
		}
		if (activity.phoneEdit.getText().toString().length() != 11) 	{
			UiEnv.getInstance().showMessage(activity, "请正确填写手机号码", "");
			return;
		}
		activity.phone = activity.phoneEdit.getText().toString().trim();
		// copy the entered values into the form fields of the fee query
		if (activity.fieldContainer != null) {
			for (int i = 0;; i++) {
				if (i >= activity.fieldContainer.getChildCount()) {
					break;
				}
				// Row i is matched to form i by position, which holds because FeeItemsLoadTask
				// inflates one row per form, in order.
				EditText localEditText = (EditText) ((LinearLayout) activity.fieldContainer
						.getChildAt(i)).findViewById(R.id.ed_detail);
				// A blank row stops the submit, but the values of earlier rows have already been
				// written into feeQuery.
				if (localEditText.getText().toString().trim().equals("")) {
					UiEnv.getInstance().showMessage(activity, "请正确填写相关信息",
							"");
					return;
				}
				if ((activity.feeQuery == null)
						|| (activity.feeQuery.getForms() == null))
					continue;
				((FormFieldInfo) activity.feeQuery.getForms().get(i)).setValue(localEditText
						.getText().toString());
			}
		}
		if (!activity.agreeCheckBox.isChecked()) {
			UiEnv.getInstance().showMessage(activity, "请同意协议再操作");
			return;
		} else {
			// The array order must match how queryBill reads param[0] to param[3].
			new BillQueryTask(activity, activity,
					R.string.loading_com_lanlador_framework_pay,
					R.string.load_fail_com_lanlador_framework_pay).execute(new String[] {
					activity.queryKey, activity.cityText.getText().toString(),
					activity.chargeCode, activity.provinceText.getText().toString() });
			return;
		}
	}
}
