/*
 * Click handler that finishes the sale-slip activity, with the same effect as
 * SaleSlipBackListener.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.view.View;

final class SaleSlipCloseListener implements View.OnClickListener {

	final SaleSlipActivity saleSlipActivity;

	SaleSlipCloseListener(SaleSlipActivity saleSlipActivity) {

		this.saleSlipActivity = saleSlipActivity;

	}

	@Override
	public final void onClick(View view) {

		this.saleSlipActivity.finish();

	}
}
