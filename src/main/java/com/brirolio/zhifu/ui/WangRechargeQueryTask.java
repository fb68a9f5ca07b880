/*
 * Looks up the member name for memberIdInput before a recharge and asks the user to confirm it.
 * queryMember sends the member id, "@POST@" and payChannelCode to apiService.buildNoticeInfo. On
 * success, onResult shows the name in noticeView and shows confirmDialogBuilder, whose OK button
 * starts WangRechargeTask through WangRechargeConfirmListener.
 */
package com.brirolio.zhifu.ui;

import android.app.Activity;
import android.view.View;

import com.brirolio.zhifu.R;
import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.NameResult;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class WangRechargeQueryTask extends LoadingTask {
	final WangRechargeActivity activity;
    
	public WangRechargeQueryTask(WangRechargeActivity activity, Activity mContext) {
		super(mContext, R.string.dialog_message_charging, R.string.string_failure_data);
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		NameResult resultSet = (NameResult) result;
		if(resultSet == null || resultSet.code == -1) {
		    UiEnv.getInstance().showMessage(activity, activity.getResources().getString(R.string.string_failure_data), "");
		    return;
		} else if(resultSet.isSuccess()) {
		    // feeView and noticeView trade places here: the name replaces the fee on success, and
		    // a server error message brings feeView back.
		    activity.feeView.setVisibility(View.GONE);
		    activity.noticeView.setVisibility(View.VISIBLE);
            activity.noticeView.setText(resultSet.getName().toString());
            // The builder belongs to the activity, so each successful lookup overwrites its
            // message and both buttons before showing a new dialog.
            activity.confirmDialogBuilder.setMessage(String.format("昕旺会员名:%s\n请确认支付", resultSet.getName().toString()));
            activity.confirmDialogBuilder.setPositiveButton(R.string.string_ok, new WangRechargeConfirmListener(this));
    		activity.confirmDialogBuilder.setNegativeButton(R.string.string_cancel, null);
    		activity.confirmDialogBuilder.show();
		} else if(resultSet.code == 29) {
			UiEnv.getInstance().openPage(1, null);
		} else {
		    activity.feeView.setVisibility(View.VISIBLE);
			UiEnv.getInstance().showMessage(activity, resultSet.msg, "");
		}
	}

	@Override
	public Object doInBackground(Object... params) {
		return queryMember();
	}

	private NameResult queryMember()	{
        if(activity.apiService == null) {
            activity.apiService = AppEnv.getInstance().cacheStore;
        }
	    
	    NameResult resultSet = null;
		try {
		    // For member id 123 the key is "123@POST@" followed by payChannelCode, and
		    // WangRechargeTask rebuilds the same string when submitting.
		    resultSet = activity.apiService.buildNoticeInfo(activity.memberIdInput.getText().toString() + "@POST@" + activity.payChannelCode);
        } catch (JSONException e) {
	        e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }
		return resultSet;
	}
	
}
