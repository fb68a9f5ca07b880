/*
 * Click listener for the title bar back image that closes its CashFlowQueryResultActivity by
 * calling finish.
 */
package com.lanlador.framework.pay.ui.base.order;

import android.view.View;

final class CashFlowBackListener implements View.OnClickListener{
	
	final CashFlowQueryResultActivity activity;
	
	CashFlowBackListener(CashFlowQueryResultActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.finish();
	}
}
