/*
 * Opens page 35 with type 3 for a result under request code 274, the same pair
 * CardValidationActivity uses for its swipe button.
 */
package com.lanlador.framework.pay.ui.base.card;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.lanlador.framework.pay.core.UiEnv;

final class SwipeCardClickListener implements OnClickListener {
	final CardIdentityPhotoActivity activity;

	SwipeCardClickListener(CardIdentityPhotoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", 3); //从银行卡认证页面跳转到刷卡页面
		UiEnv.getInstance().openPageForResult(35, bundle, 274);
	}
}
