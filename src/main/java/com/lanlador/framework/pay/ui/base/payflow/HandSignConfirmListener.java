/*
 * Dialog button handler that starts a HandSignSubmitTask for the hand-sign activity. It dismisses
 * the dialog at once, without waiting for the task.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.content.DialogInterface;

final class HandSignConfirmListener implements DialogInterface.OnClickListener {

	final HandSignActivity handSignActivity;

	HandSignConfirmListener(HandSignActivity handSignActivity) {

		this.handSignActivity = handSignActivity;

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		new HandSignSubmitTask(this.handSignActivity, (byte) 0)
				.execute(new Void[0]);

		dialog.dismiss();

	}
}
