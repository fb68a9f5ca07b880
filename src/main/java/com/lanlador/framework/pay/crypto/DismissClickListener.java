/*
 * Dialog button handler that only closes the dialog; the logout confirmation uses it as its cancel
 * action.
 */
package com.lanlador.framework.pay.crypto;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
