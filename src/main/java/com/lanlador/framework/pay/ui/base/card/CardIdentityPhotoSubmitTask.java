/*
 * Uploads the front and back identity photos for a card number during LoadingTask's background
 * step, then routes the UI by the response code. doInBackground calls submitPhotos, which fills
 * infoSource lazily, turns each image's bytes into a string with SignatureHelper.sign and passes
 * both with cardNumber to fetchApiResponseI. onResult shows the load-fail text for null or -1,
 * finishes the activity for 0, opens page 1 for a result with request code 2336 for 29, and
 * otherwise shows the server's msg.
 */
package com.lanlador.framework.pay.ui.base.card;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.BaseResponse;
import com.lanlador.framework.util.SignatureHelper;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class CardIdentityPhotoSubmitTask extends LoadingTask {
    final CardIdentityPhotoActivity activity;
    public CardIdentityPhotoSubmitTask(CardIdentityPhotoActivity activity, Activity ctx, int dlgTitle, int dlgMsg) {
        super(ctx, dlgTitle, dlgMsg);
        this.activity = activity;
    }

    private BaseResponse submitPhotos() {
        BaseResponse feeResult = null;
        if (activity.infoSource == null) {
        	activity.infoSource = AppEnv.getInstance().cacheStore;
        }

        try {            
        	new SignatureHelper();
        	String frontImageBase64 = SignatureHelper.sign(activity.frontImageBytes);
        	String backImageBase64 = SignatureHelper.sign(activity.backImageBytes);
        	// JSON and Pay exceptions are printed and swallowed, so feeResult stays null and
        	// onResult shows the load-fail message.
        	feeResult = activity.infoSource.fetchApiResponseI(activity.cardNumber, frontImageBase64, backImageBase64);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }

        return feeResult;
    }
    
    @Override
    public final void onResult(Object result) {
    	BaseResponse baseResult = (BaseResponse) result;
        if ((baseResult == null) || (baseResult.code == -1)) {
        	UiEnv.getInstance();
            UiEnv.showMessage(activity, activity.getString(R.string.load_fail_com_lanlador_framework_pay));
        } else if (baseResult.code == 0) {
	    	activity.finish();	// 关闭当前Activity
        } else if (baseResult.code == 29) {
        	UiEnv.getInstance();
            // CardValidationTask uses the same page and request code 2336 for code 29.
            UiEnv.openPageForResult(1, new Bundle(), 2336);
        }else{
        	UiEnv.getInstance();
        	UiEnv.showMessage(activity, baseResult.msg);       // 提示用户错误信息
        }
    }
    
    @Override
    public final Object doInBackground(Object... params) {
    	return submitPhotos();
    }

}
