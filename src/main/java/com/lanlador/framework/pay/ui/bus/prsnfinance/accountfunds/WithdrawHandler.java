/*
 * Message handler bound to the withdrawal activity, which uses it to post and cancel the delayed
 * fee check; handleMessage itself acts on no what value and passes the message on to the base
 * Handler.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class WithdrawHandler extends Handler {
	final AccountWithdrawActivity activity;
	WithdrawHandler(AccountWithdrawActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {

			case 0:

				break;

			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("AccountWithdrawActivity", e.toString());
		}
		super.handleMessage(msg);
	}
}
