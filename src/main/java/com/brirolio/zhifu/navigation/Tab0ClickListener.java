/*
 * Home tab tap: sets HomeActivity.viewMode to 0 and reopens page 8, so BottomBarInitializer
 * highlights the home icon. Passing zero to overridePendingTransition suppresses the transition
 * animation.
 */
package com.brirolio.zhifu.navigation;

import android.view.View;

import com.brirolio.zhifu.ui.HomeActivity;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.ui.ExBottomActivity;

final class Tab0ClickListener implements View.OnClickListener {
	private final ExBottomActivity activity;

	Tab0ClickListener(ExBottomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		HomeActivity.viewMode = 0;
		NavigationConfig.getInstance();
		UiEnv.openPage(8, null);
		activity.overridePendingTransition(0, 0);
	}
}
