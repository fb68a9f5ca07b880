/*
 * On confirmation, clears the terminal binding from the session and saves the remaining user
 * fields to the local SQLite store. It then opens page 4, finishes page 10 if that page is open,
 * and closes the account activity.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.app.Activity;
import android.content.DialogInterface;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.UserInfo;
import com.lanlador.framework.pay.storage.SqlitePayStore;

/**
 * 清除终端信息并保存，然后关闭账户页面
 */

final class AccountInfoLogoutListener implements DialogInterface.OnClickListener {
    final AccountInfoActivity activity;

    AccountInfoLogoutListener(final AccountInfoActivity pActivity) {
        this.activity = pActivity;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppEnv.getInstance().session.setPosId("");
		AppEnv.getInstance().session.setTermId("");
		AppEnv.getInstance().session.setTermMac("");
		// The saved record is built from the session after clearing, so term id, MAC and POS id
		// are written as empty strings while name and card keep their current values.
		UserInfo userInfo = new UserInfo();
		userInfo.setTermId(AppEnv.getInstance().session.getTermId());
		userInfo.setTermMac(AppEnv.getInstance().session.getTermMac());
		userInfo.setPosId(AppEnv.getInstance().session.getPosId());
		userInfo.setName(AppEnv.getInstance().session.getName());
		userInfo.setCard(AppEnv.getInstance().session.getCard());
		new SqlitePayStore(this.activity).saveUserInfo(userInfo);
		UiEnv.getInstance();
		UiEnv.openPage(4, null);
		UiEnv.getInstance();
		Activity pageActivity = UiEnv.findActivity(10);
		if (pageActivity != null)
			pageActivity.finish();
		this.activity.finish();
	}

}
