/*
 * Dispatches messages posted to the bank card transfer activity's handler. Any exception raised
 * while switching on the message code is printed and logged under the activity's class name, and
 * the message is then passed on to the base Handler.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.bankcardtransfer;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ActivityHandler extends Handler {
	final SuperBankcardTransferActivity activity;

	ActivityHandler(SuperBankcardTransferActivity paramSuperBankcardTransferActivity) {
		this.activity = paramSuperBankcardTransferActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		try {
			switch (paramMessage.what) {
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			Log.e(SuperBankcardTransferActivity.class.getSimpleName(),
					localException.toString());
		}
		super.handleMessage(paramMessage);
	}
}
