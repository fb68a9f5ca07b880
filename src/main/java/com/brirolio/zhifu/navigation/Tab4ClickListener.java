/*
 * Settings tab tap: opens page 30 only when it is not already current, and leaves
 * HomeActivity.viewMode unchanged. The transition animation is suppressed either way.
 */
package com.brirolio.zhifu.navigation;

import android.view.View;

import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.ui.ExBottomActivity;

final class Tab4ClickListener implements View.OnClickListener {
	private final ExBottomActivity activity;

	Tab4ClickListener(ExBottomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		NavigationConfig.getInstance();
		if (UiEnv.getCurrentPage() != 30) {
			NavigationConfig.getInstance();
			UiEnv.openPage(30, null);
		}
		activity.overridePendingTransition(0, 0);
	}
}
