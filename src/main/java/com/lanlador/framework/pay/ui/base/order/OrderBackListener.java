/*
 * Click listener for the title bar back image that finishes its OrderQueryResultActivity.
 */
package com.lanlador.framework.pay.ui.base.order;

import android.view.View;

final class OrderBackListener implements View.OnClickListener{
	
	final OrderQueryResultActivity activity;
	
	OrderBackListener(OrderQueryResultActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.finish();
	}
}
