/*
 * Dialog button handler that prints the result activity's printBill when that activity has a
 * printer. Otherwise it shows a message. The dialog is not dismissed here.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.content.DialogInterface;

import com.lanlador.framework.pay.core.UiEnv;

final class PayResultPrintListener implements DialogInterface.OnClickListener {

	final PayResultActivity payResultActivity;

	PayResultPrintListener(PayResultActivity payResultActivity) {

		this.payResultActivity = payResultActivity;

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		if (this.payResultActivity.printer != null) {

			this.payResultActivity.printer.printBill(this.payResultActivity.printBill);

		} else {

			UiEnv.getInstance().showMessage(this.payResultActivity, "当前设备不支持打印");

		}

	}
}
