/*
 * Loads the account's token details in the background for the identity and merchant rows, then
 * routes on the result. doInBackground asks the shared gateway for the session uid's details and
 * returns null on a JSON or PayException failure. onResult copies a code-0 result into the session
 * and the activity's cardNo, then picks a page from session state and merchant status. Code 29
 * reopens page 1 for a result, other codes show the server message, and null or code -1 shows the
 * load-failure string.
 */
package com.lanlador.framework.pay.youft.ui.base.home;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.youft.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.AuthType;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AccountDetail;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class AuthTask extends LoadingTask
{
	final AccountCenterActivity activity;

	/**
	 * The constructor always overwrites this default with the type the row passes.
	 */
	private AuthType authType = AuthType.TYPE_REAL_IDENTITY;

	public AuthTask(AccountCenterActivity accountCenterActivity, Activity activity, int defMsgId1, int defMsgId2, AuthType auth)
	{
		super(activity, defMsgId1, defMsgId2);
		this.activity = accountCenterActivity;
		authType = auth;
	}

	private AccountDetail loadAuthInfo()
	{
		AccountDetail accountInfoResInfo = null;
		if (activity.accountApi == null)
		{
			activity.accountApi = AppEnv.getInstance().cacheStore;
		}
		try
		{
			// String concatenation turns the uid into the text the gateway call takes.
			accountInfoResInfo = activity.accountApi.createTokenInfo(
					"" + AppEnv.getInstance().session.getUid());
		}
		catch (JSONException jsonException)
		{
			jsonException.printStackTrace();
		}
		catch (PayException ae)
		{
			ae.printStackTrace();
		}
		return accountInfoResInfo;
	}

	@Override
	public final void onResult(Object obj)
	{
		AccountDetail accountInfoResInfo = (AccountDetail) obj;
		if (accountInfoResInfo != null && accountInfoResInfo.code != -1)
		{
			if (accountInfoResInfo.code == 0)
			{
				activity.cardNo = accountInfoResInfo.getCardNo();
				// The session copy runs before the state checks below, so those checks see the
				// freshly loaded state.
				AppEnv.getInstance().session.copyFrom(accountInfoResInfo);
				if (authType == AuthType.TYPE_REAL_IDENTITY)
				{
					// For real identity, states 1 and 2 open page 13; any other state opens page
					// 14 flagged for real identity.
					if (AppEnv.getInstance().session.getState() == 1
							|| AppEnv.getInstance().session
									.getState() == 2)
					{
						UiEnv.getInstance().openPage(13, null);
					}
					else
					{
						Bundle bundle = new Bundle();
						bundle.putSerializable("FLAG_AUTH_TYPE", AuthType.TYPE_REAL_IDENTITY);
						UiEnv.getInstance().openPage(14, bundle);
					}
				}
				else if (authType == AuthType.TYPE_MERCHANT)
				{
					// Merchant checks need state 4. In that state, merchant status 1 or 2 opens
					// page 79, and any other status opens page 14 flagged for merchant; any other
					// state shows the real-identity prompt.
					if (AppEnv.getInstance().session.getState() == 4)
					{
						if (AppEnv.getInstance().session
								.getMerchantStatus() == 1 || AppEnv.getInstance().session
								.getMerchantStatus() == 2)
						{
							UiEnv.getInstance().openPage(79, null);
						}
						else
						{
							Bundle bundle = new Bundle();
							bundle.putSerializable("FLAG_AUTH_TYPE", AuthType.TYPE_MERCHANT);
							UiEnv.getInstance().openPage(14, bundle);
						}
					}
					else
					{
						UiEnv.getInstance().showMessage(activity, "请先通过实名认证");
					}
				}
			}
			else if (accountInfoResInfo.code == 29)
			{
				UiEnv.getInstance().openPageForResult(1, new Bundle(), 0x920);
			}
			else
			{
				UiEnv.getInstance().showMessage(activity, accountInfoResInfo.msg);
			}
		}
		else
		{
			UiEnv.getInstance().showMessage(activity,
					activity.getString(R.string.load_fail_com_lanlador_framework_pay));
		}
	}

	@Override
	public final Object doInBackground(Object... aobj)
	{
		return loadAuthInfo();
	}
}
