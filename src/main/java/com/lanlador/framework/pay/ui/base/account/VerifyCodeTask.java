/*
 * Background task that checks the typed verification code with the gateway and ends registration
 * on success. doInBackground sends the owner's phone and the code through fetchApiResponseByPair.
 * onResult closes this page and the page found under id 2, then shows any server message.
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

final class VerifyCodeTask extends LoadingTask {
	final RegAccVerifyActivity owner;
	public VerifyCodeTask(RegAccVerifyActivity owner,
			Activity activity, int messageId, int failTipId) {
		super(activity, messageId, failTipId);
		this.owner = owner;
	}
	
	private BaseResponse verifyCode() {
        BaseResponse rep = null;
        if (owner.api == null)
            owner.api = AppEnv.getInstance().cacheStore;
        try {
           rep = owner.api.fetchApiResponseByPair(owner.phone, owner.codeEdit.getText().toString());
           
        } catch (JSONException e) {
            // Errors are only logged, and a null result shows the generic load-failure text.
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
        	   // Finishes the verification page and, if it is still open, the activity registered
        	   // as page 2, so neither stays after a successful registration.
        	   owner.finish();
        	   UiEnv.getInstance();
        	   Activity findActivity = UiEnv.findActivity(2);
			   if (findActivity != null)
				   findActivity.finish();
        	   // The server's success text is shown only when it is present.
        	   if(rep.msg != null) {
        		   UiEnv.getInstance();
        		   UiEnv.showMessage(owner, rep.msg);
        	   }
           } else {
        	   UiEnv.getInstance();
			   UiEnv.showMessage(owner, rep.msg);
           } 
        }
	}

	@Override
	public final Object doInBackground(Object... args) {
		return verifyCode();
	}


}
