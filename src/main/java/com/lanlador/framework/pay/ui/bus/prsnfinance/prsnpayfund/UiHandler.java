/*
 * The activity creates this handler in onCreate and stores it as handler; AmountWatcher posts the
 * delayed fee runnable through it, and handleMessage passes messages on to Handler.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsnpayfund;

import android.os.Handler;
import android.os.Message;

final class UiHandler extends Handler {

	/** Outer class instance. */
	private final PrsnPayFundActivity activity;
	
	
	/**
	 * Constructor method.
	 * 
	 */
	UiHandler(PrsnPayFundActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.handleMessage(msg);
	}
	
}
