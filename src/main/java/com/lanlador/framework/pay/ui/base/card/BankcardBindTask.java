/*
 * Binds the card held by SubmitBankcardActivity to the current session user in the background,
 * then routes the UI by the result. onPreExecute shows a non-cancelable progress dialog kept in a
 * static field on SubmitBankcardActivity. doInBackground sends cardInfo and the session uid to the
 * cache store's createResultInfo, and onPostExecute dismisses that same dialog. A null result or
 * code -1 shows the load-fail text; a successful result caches the card, closes pages 11 and 15,
 * opens page 39 and finishes the activity; code 29 opens page 1; any other code shows the server's
 * msg.
 */
package com.lanlador.framework.pay.ui.base.card;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.SuccessResult2;

import org.json.JSONException;

final class BankcardBindTask extends AsyncTask {
	final SubmitBankcardActivity activity;

	private BankcardBindTask(SubmitBankcardActivity activity) { // 绑定银行卡信息
		super();
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	BankcardBindTask(SubmitBankcardActivity activity, byte unused) {
		this(activity);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return requestBind();
	}

	private SuccessResult2 requestBind() {
		SuccessResult2 successResult = null;
		// The activity's bankcardService is filled lazily from AppEnv, and this write happens on
		// the background thread.
		if (activity.bankcardService == null) {
			activity.bankcardService = AppEnv.getInstance().cacheStore;
		}

		try {
			// A JSONException or PayException is printed and swallowed, leaving successResult
			// null, which onPostExecute reports as a load failure.
			successResult = activity.bankcardService.createResultInfo(activity.cardInfo,String.valueOf(AppEnv.getInstance().session.getUid())); // 绑定信息 ，参数为当前账户信息
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}

		return successResult;
	}

	@Override
	protected final void onPostExecute(Object result) {
		SuccessResult2 baseResult = (SuccessResult2) result;
		super.onPostExecute(baseResult);
		// The dialog is static and shared with onPreExecute, so it is dismissed only when it is
		// still present and showing.
		if (SubmitBankcardActivity.progressDialog != null && SubmitBankcardActivity.progressDialog.isShowing()) {
			SubmitBankcardActivity.progressDialog.dismiss();
		}

		// Null and -1 are checked first so the later branches can read fields safely, and
		// isSuccess comes before code 29, so page 1 opens only for a non-successful result with
		// code 29.
		if ((baseResult == null) || (baseResult.code == -1)) {

			UiEnv.getInstance();
			UiEnv.showMessage(activity, activity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay), new Object[] { "" });  // 提交失败
		} else if (baseResult.isSuccess()) {
			AppEnv.getInstance().session.setCard(activity.cardInfo);      // 本地缓存绑定的银行卡信息
			activity.cardHelper.saveBankCardForMember(activity.cardInfo, String.valueOf(AppEnv.getInstance().session.getUid()));	// 本地缓存该账户绑定的银行卡信息
			UiEnv.getInstance();
			// Pages 11 and 15 are looked up by UiEnv id, and each is finished only if it is
			// currently open.
			Activity page11 = UiEnv.findActivity(Integer.valueOf(11));
			if(page11 != null){
				page11.finish();
			}
			
			UiEnv.getInstance();
			Activity page15 = UiEnv.findActivity(Integer.valueOf(15));
			if(page15 != null){
				page15.finish();
			}
			// BankcardDeleteConfirmListener sends page 39 the same three keys with type 3 instead
			// of 1, so the key spellings, including "suceessdetail", must stay identical in both
			// places.
			Bundle bundle = new Bundle();
			bundle.putString("result", activity.getResources().getString(R.string.cardmanage_com_lanlador_framework_pay));
			bundle.putString("suceessdetail", "银行卡绑定成功");
            bundle.putInt("type", 1);
            UiEnv.getInstance();
            UiEnv.openPage(39, bundle);
			activity.finish();
		
		} else if(baseResult.code==29){
			  UiEnv.getInstance();
              UiEnv.openPage(1, null);
		}else{		
			UiEnv.getInstance();
			UiEnv.showMessage(activity, baseResult.msg, new Object[] { "" });  // 显示提交异常或不成功的信息 
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// A new dialog is created only when none is showing, so repeated executions do not stack
		// dialogs.
		if (SubmitBankcardActivity.progressDialog == null || !SubmitBankcardActivity.progressDialog.isShowing()) {
			SubmitBankcardActivity.progressDialog = ProgressDialog.show(this.activity, "", "请稍候"); // 提交中
			SubmitBankcardActivity.progressDialog.setCancelable(false);
		}
	}
}
