package com.lanlador.framework.pay.ui.base.payflow;

import android.app.Activity;
import android.os.Message;

import com.lanlador.framework.pay.devapi.SwipeMessenger;
import com.lanlador.framework.pay.core.UiEnv;

/**
 * Only onError is overridden, so device messages go through UiEnv. Other callbacks keep
 * SwipeMessenger's behaviour.
 */
final class PayResultPrintHandler extends SwipeMessenger {

	final PayResultActivity payResultActivity;

	PayResultPrintHandler(PayResultActivity payResultActivity, Activity activity) {

		super(activity);

		this.payResultActivity = payResultActivity;

	}

	@Override
	protected final void onError(Message message) {

		UiEnv.getInstance().showMessage(this.payResultActivity,
				String.valueOf(message.obj), new Object[] { "" });

	}
}
