/*
 * On a click, captures slipView as a bitmap into the activity's slipBitmap field and then starts
 * SaleSlipPrintTask. The capture has to come first, because the task reads that field.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.view.View;

import com.lanlador.framework.util.BitmapHelper;

final class SaleSlipPrintListener implements View.OnClickListener {

	final SaleSlipActivity saleSlipActivity;

	SaleSlipPrintListener(SaleSlipActivity saleSlipActivity) {

		this.saleSlipActivity = saleSlipActivity;

	}

	@Override
	public final void onClick(View view) {

		this.saleSlipActivity.slipBitmap = BitmapHelper
				.captureView(this.saleSlipActivity.slipView);

		new SaleSlipPrintTask(this.saleSlipActivity, (byte) 0)
				.execute(new String[0]);

	}
}
