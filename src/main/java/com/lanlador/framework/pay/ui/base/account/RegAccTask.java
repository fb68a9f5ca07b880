/*
 * Background task that sends the registration form to the gateway and, on success, opens the
 * verification page with the same data. doInBackground reads the phone, password, ID and name from
 * RegAccActivity's fields and calls fetchApiResponseByQuad. onResult runs afterwards and maps the
 * response code either to a message or to the next page.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.BaseResponse;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class RegAccTask extends LoadingTask {
	final RegAccActivity owner;
	public RegAccTask(RegAccActivity owner,
			Activity activity, int messageId, int failTipId) {
		super(activity, messageId, failTipId);
		this.owner = owner;
	}
	
	private BaseResponse submitRegistration() {
        BaseResponse rep = null;
        if (owner.api == null)
            owner.api = AppEnv.getInstance().cacheStore;
        try {
           rep = owner.api.fetchApiResponseByQuad(
                   	owner.phoneEdit.getText().toString(),
        			owner.passwordEdit.getText().toString(),
        			owner.idEdit.getText().toString(),
        			owner.nameEdit.getText().toString());
            
        } catch (JSONException e) {
            // Failures are only logged. The null result makes onResult show the generic
            // load-failure text.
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
        	   // The four values go to page 3 under the keys phone, password, id and name. These
        	   // are the same keys RegAccVerifyActivity reads from its extras.
        	   Bundle bundle = new Bundle();
        	   bundle.putString("phone", owner.phoneEdit.getText().toString());
        	   bundle.putString("password", owner.passwordEdit.getText().toString());
        	   bundle.putString("id", owner.idEdit.getText().toString());
        	   bundle.putString("name", owner.nameEdit.getText().toString());
        	   UiEnv.getInstance();
               UiEnv.openPage(3, bundle);
           } else {
        	   UiEnv.getInstance();
			   UiEnv.showMessage(owner, rep.msg);
           } 
        }
	}

	@Override
	public final Object doInBackground(Object... args) {
		return submitRegistration();
	}


}
