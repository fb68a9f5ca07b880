/*
 * Opens picker page 67 in type 2 with the biz type, province, city and current company text as
 * isSelect. Under request code 2339, onActivityResult reads the company name, uniqu_key and code
 * extras and then starts FeeItemsLoadTask.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.utilitiespay;

import android.os.Bundle;
import android.view.View;

import com.lanlador.framework.pay.core.UiEnv;

final class CompanyClickListener implements View.OnClickListener {
	final UtilitiesPayActivity activity;

	CompanyClickListener(UtilitiesPayActivity paramUtilitiesPayActivity) {
		activity = paramUtilitiesPayActivity;
	}

	@Override
	public final void onClick(View paramView) {
		Bundle b = new Bundle();
		b.putInt("type", 2);
		b.putString("biz_type", activity.bizType);
		b.putString("title", "选择缴费公司");
		b.putString("province", activity.provinceText.getText()
				.toString());
		b.putString("city", activity.cityText.getText().toString());
		b.putString("isSelect", activity.companyText.getText()
				.toString());
		UiEnv.getInstance().openPageForResult(67, b, 2339);
	}
}
