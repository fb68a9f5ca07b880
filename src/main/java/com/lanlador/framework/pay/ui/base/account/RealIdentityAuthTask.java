/*
 * Background task that uploads the identity photo and the user's own photo for the real-name
 * check, then updates RealIdentityAuthActivity from the reply. doInBackground turns both byte
 * arrays into strings with SignatureHelper.sign and sends them with the session's member id.
 * onResult then reacts to the response code.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.BaseResponse;
import com.lanlador.framework.util.SignatureHelper;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class RealIdentityAuthTask extends LoadingTask {
	final RealIdentityAuthActivity owner;
	public RealIdentityAuthTask(RealIdentityAuthActivity owner,
			Activity activity, int messageId, int failTipId) {
		super(activity, messageId, failTipId);
		this.owner = owner;
	}
	
	private BaseResponse submitRealIdentity() {
        BaseResponse rep = null;
        // The gateway is taken from AppEnv's cacheStore on first use and stored back on the owner
        // for later runs.
        if (owner.userInfo == null)
        	owner.userInfo = AppEnv.getInstance().cacheStore;
        try {
        	new SignatureHelper();
        	String idPhoto = SignatureHelper.sign(owner.idPicBytes);
        	String sephoto = SignatureHelper.sign(owner.myPicBytes);
            rep = owner.userInfo.fetchApiResponseFTriple(sephoto,
            		idPhoto, "" + AppEnv.getInstance().session
							.getMemberId());
            
        } catch (JSONException e) {
            // JSON and payment errors are only logged. This leaves rep null, which onResult
            // reports as a load failure.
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
           // Code 0 switches the form to its second tab, turns the submit button into a confirm
           // button tagged 2, and sets the session state to 2.
           if (rep.code == 0){
        	   owner.infoTab1.setVisibility(View.GONE);
        	   owner.infoTab2.setVisibility(View.VISIBLE);
        	   owner.submitButton.setText("确 定");
   			   owner.submitButton.setTag(2);
   			   owner.submitButton.setBackgroundResource(R.drawable.btn_submit);
   			   AppEnv.getInstance().session.setState(2);
           } else if (rep.code == 29) {
               UiEnv.getInstance();
               UiEnv.openPageForResult(1, new Bundle(), 2336);
           } else {
        	   UiEnv.getInstance();
			   UiEnv.showMessage(owner, rep.msg);
           }
        }
	}

	@Override
	public final Object doInBackground(Object... args) {
		return submitRealIdentity();
	}


}
