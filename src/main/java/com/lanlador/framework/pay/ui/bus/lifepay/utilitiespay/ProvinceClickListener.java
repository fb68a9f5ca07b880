/*
 * Opens picker page 67 in type 0 with the biz type and the current province text as isSelect.
 * Request code 2337 routes the chosen value back to UtilitiesPayActivity.onActivityResult.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.utilitiespay;

import android.os.Bundle;
import android.view.View;

import com.lanlador.framework.pay.core.UiEnv;

final class ProvinceClickListener implements View.OnClickListener {
	final UtilitiesPayActivity activity;

	ProvinceClickListener(UtilitiesPayActivity paramUtilitiesPayActivity) {
		activity = paramUtilitiesPayActivity;
	}

	@Override
	public final void onClick(View paramView) {
		Bundle b = new Bundle();
		b.putInt("type", 0);
		b.putString("biz_type", activity.bizType);
		b.putString("title", "省份选择");
		b.putString("isSelect", activity.provinceText.getText()
				.toString());
		UiEnv.getInstance().openPageForResult(67, b, 2337);
	}
}
