/*
 * Confirm handler for the logout dialog. It closes the dialog, then starts a LogoutTask on
 * whichever activity UiEnv reports as current, passing a title and content text for LoadingTask's
 * progress display.
 */
package com.lanlador.framework.pay.crypto;

import android.app.Activity;
import android.content.DialogInterface;

import com.lanlador.framework.pay.core.UiEnv;

final class ReloadClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		UiEnv uiEnv = UiEnv.getInstance();
		Activity activity = uiEnv.getCurrentActivity();
		new LogoutTask(activity, "正在加载", "获取数据失败").execute(new Void[0]);
	}
}
