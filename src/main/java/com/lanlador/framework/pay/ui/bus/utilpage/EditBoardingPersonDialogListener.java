/*
 * Applies a choice from the certificate type dialog. The chosen index becomes certType, its label
 * from certTypes is shown in typeText, and the dialog closes.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.content.DialogInterface;

 /**
 * <p>
 * 文件名称：EditBoardingPersonDialogListener.java
 * <p>
 * 文件描述：提示框监听
 */
 final class EditBoardingPersonDialogListener implements DialogInterface.OnClickListener {
	final EditBoardingPersonActivity activity;
	
	EditBoardingPersonDialogListener(EditBoardingPersonActivity editBoardingPersonActivity) {
		activity = editBoardingPersonActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is used directly as an index into certTypes, so the dialog's items must follow
		// that array's order.
		activity.certType = which;
		activity.typeText.setText(activity.certTypes[which]);
		dialog.dismiss();
	}
}
