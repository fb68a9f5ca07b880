/*
 * Closes the card identity photo activity when the attached view is clicked, with no checks or
 * state changes.
 */
package com.lanlador.framework.pay.ui.base.card;

import android.view.View;
import android.view.View.OnClickListener;

final class FinishClickListener implements OnClickListener {
	final CardIdentityPhotoActivity activity;
	
	FinishClickListener(CardIdentityPhotoActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		this.activity.finish();
	}
}
