/*
 * Validates the merchant authentication form and starts SubmitTask, or closes the activity once
 * the form has been submitted.
 */
package com.lanlador.framework.pay.youft.ui.base.account;

import android.view.View;

import com.lanlador.framework.pay.commui.youft.R;
import com.lanlador.framework.pay.core.UiEnv;

final class SubmitClickListener implements View.OnClickListener {
	final MerchantAuthActivity activity;

	SubmitClickListener(MerchantAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// tag 1: submit the form, tag 2: already submitted, just close
		if ((Integer) view.getTag() == 1) {
			// Checks run in order and only the first failure is shown. For example, with name and
			// address filled, company type checked and no captured picture, the license-photo
			// message appears and nothing is sent.
			if (activity.corpNameEdit.getText().toString().length() == 0) {
				UiEnv.getInstance().showMessage(activity, "请填写公司名称");
			} else if (activity.corpAddrEdit.getText().toString().length() == 0) {
				UiEnv.getInstance().showMessage(activity, "请填写公司地址");
			} else if (!activity.merchantRadio.isChecked()
					&& !activity.corpRadio.isChecked()) {
				UiEnv.getInstance().showMessage(activity, "认证类型至少选择一项");
			} else if ((activity.corpRadio.isChecked())
					&& (activity.idPicBitmap == null)) {
				UiEnv.getInstance().showMessage(activity, "企业认证请拍摄公司营业执照");
			} else {
				new SubmitTask(activity, activity,
						R.string.loading_com_lanlador_framework_pay,
						R.string.load_fail_com_lanlador_framework_pay).execute(
						new Void[0]);

			}
		} else {
			// Any tag other than 1 or 2 does nothing.
			if ((Integer) view.getTag() == 2) {
				activity.finish();
			}
		}

	}
}
