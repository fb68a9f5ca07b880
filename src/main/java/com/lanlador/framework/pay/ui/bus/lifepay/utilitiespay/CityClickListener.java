/*
 * Opens picker page 67 in type 1 with the biz type, the current province and the current city text
 * as isSelect. Request code 2338 lets UtilitiesPayActivity.onActivityResult take the chosen city
 * from the date extra.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.utilitiespay;

import android.os.Bundle;
import android.view.View;

import com.lanlador.framework.pay.core.UiEnv;

final class CityClickListener implements View.OnClickListener {
	final UtilitiesPayActivity activity;

	CityClickListener(UtilitiesPayActivity paramUtilitiesPayActivity) {
		activity = paramUtilitiesPayActivity;
	}

	@Override
	public final void onClick(View paramView) {
		Bundle b = new Bundle();
		b.putInt("type", 1);
		b.putString("biz_type", activity.bizType);
		b.putString("title", "城市选择");
		b.putString("province", activity.provinceText.getText()
				.toString());
		b.putString("isSelect", activity.cityText.getText()
				.toString());
		UiEnv.getInstance().openPageForResult(67, b, 2338);
	}
}
