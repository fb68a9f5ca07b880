/*
 * Click handler that finishes the sale-slip activity. SaleSlipCloseListener does exactly the same.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.view.View;

final class SaleSlipBackListener implements View.OnClickListener {

	final SaleSlipActivity saleSlipActivity;

	SaleSlipBackListener(SaleSlipActivity saleSlipActivity) {

		this.saleSlipActivity = saleSlipActivity;

	}

	@Override
	public final void onClick(View view) {

		this.saleSlipActivity.finish();

	}
}
