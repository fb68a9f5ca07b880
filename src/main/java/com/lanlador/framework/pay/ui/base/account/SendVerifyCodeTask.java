/*
 * Background task that asks the gateway for a new verification code and, on success, restarts the
 * countdown on RegAccVerifyActivity's button. doInBackground sends the phone, password, ID and
 * name that the page received from registration through fetchApiResponseByQuad. onResult runs
 * afterwards.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.app.Activity;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.BaseResponse;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class SendVerifyCodeTask extends LoadingTask {
	final RegAccVerifyActivity owner;
	public SendVerifyCodeTask(RegAccVerifyActivity owner,
			Activity activity, int messageId, int failTipId) {
		super(activity, messageId, failTipId);
		this.owner = owner;
	}
	
	private BaseResponse sendVerifyCode() {
        BaseResponse rep = null;
        if (owner.api == null)
            owner.api = AppEnv.getInstance().cacheStore;
        try {
           rep = owner.api.fetchApiResponseByQuad(owner.phone, owner.password, 
        		   owner.idNumber, owner.realName);
            
        } catch (JSONException e) {
            // Errors are only logged, and the null result shows the generic load-failure message.
            e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }
        return rep;
    }
	
	@Override
	public final void onResult(Object result) {
		BaseResponse rep = (BaseResponse) result;
        if (rep == null || rep.code == -1) {
            UiEnv.getInstance();
            UiEnv.showMessage(owner, owner.getString(R.string.load_fail_com_lanlador_framework_pay));
        } else {
           if (rep.code == 0){
        	   // Tag 0 blocks further requests until the new CodeCountDownTimer reaches zero and
        	   // sets the tag back to 1.
        	   owner.codeButton.setTag(0);
        	   owner.codeButton.setText("60");
   			   owner.codeButton.setBackgroundResource(R.drawable.btn_get_password2);
   			   owner.countDownTimer = new CodeCountDownTimer(owner);
   			   owner.countDownTimer.start();
           } else {
        	   UiEnv.getInstance();
			   UiEnv.showMessage(owner, rep.msg);
           } 
        }
	}

	@Override
	public final Object doInBackground(Object... args) {
		return sendVerifyCode();
	}


}
