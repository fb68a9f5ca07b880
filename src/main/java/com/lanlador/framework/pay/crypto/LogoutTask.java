package com.lanlador.framework.pay.crypto;

import android.app.Activity;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.gateway.PayGateway;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.BaseResponse;
import com.lanlador.framework.pay.model.CardInfo;
import com.lanlador.framework.pay.storage.SqlitePayStore;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

/** 异步执行注销请求 */
final class LogoutTask extends LoadingTask {
	private Activity activity;

	public LogoutTask(Activity activity, String title, String content) {
		super(activity, title, content);
		this.activity = activity;
	}

	@Override
	public final void onResult(Object result) {
		BaseResponse response = (BaseResponse) result;
		if (response == null || response.code == -1) {
			UiEnv uienv = UiEnv.getInstance();
			uienv.showMessage(activity, "获取数据失败");
		} else if (response.code == 0) {
			// 清空会话信息
			AppEnv.getInstance().session.setToken("");
			AppEnv.getInstance().session.setName("");
			AppEnv.getInstance().session.setUid("");
			AppEnv.getInstance().session.setPhone(0L);
			AppEnv.getInstance().session.setTime((long) 0);
			AppEnv.getInstance().session.setBalance((long) 0);
			AppEnv.getInstance().session.setCard((CardInfo) null);
			
			SqlitePayStore sqlitePayStore=new SqlitePayStore(activity);
			sqlitePayStore.saveUserInfo(AppEnv.getInstance().session);
			
			UiEnv ui = UiEnv.getInstance();
			ui.openPage(1, null);
			activity.finish();
		} else if (response.code == 29) {
			UiEnv uienv = UiEnv.getInstance();
			uienv.openPage(1, null);
		} else {
			UiEnv uienv = UiEnv.getInstance();
			uienv.showMessage(activity, response.msg);
		}
	}

	private static BaseResponse requestLogout() {
		BaseResponse getPayResp = null;
		PayGateway store = AppEnv.getInstance().cacheStore;
		try {
			getPayResp = store.fetchApiResponse();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}

		return getPayResp;
	}

	@Override
	public final Object doInBackground(Object... params) {
		return requestLogout();
	}
}
