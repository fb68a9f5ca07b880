/*
 * Dialog button handler that erases the signature drawn in the hand-sign activity's signView and
 * then closes the dialog.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.content.DialogInterface;

final class HandSignCancelListener implements DialogInterface.OnClickListener {

	final HandSignActivity handSignActivity;

	HandSignCancelListener(HandSignActivity handSignActivity) {

		this.handSignActivity = handSignActivity;

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		this.handSignActivity.signView.clear();

		dialog.dismiss();

	}
}
