/*
 * Signs the device in: in the background it asks the host config for key data for
 * host.serialNumber. A request exception gives null, which onResult treats like code -1 as a
 * network failure and finishes the activity. A successful reply passes the key on to the device.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.app.Activity;
import android.os.Message;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.model.TpkInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

/**
 * 设备签到 获取秘钥
 */
final class QuerySignInTask extends LoadingTask {
	final BluetoothPayController host;
	public QuerySignInTask(BluetoothPayController host,Activity activity,
                    String title, String msg) {
		super(activity, title, msg);
		this.host = host;
	}
	@Override
	public final Object doInBackground(Object... args) {
		return querySignIn();
	}
	private TpkInfo querySignIn() {
		TpkInfo infos = null;
		try {
			infos = host.config.buildReportInfo(host.serialNumber);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		return infos;
	}
	@Override
    public final void onResult(Object result) {
		TpkInfo info = (TpkInfo)result;
		if(info == null 
				|| info.code == -1){
			Message msg = host.callback.textMessage("获取数据失败,请检查网络设置");
			host.callback.sendMessage(msg);
            host.activity.finish();
		} else {
			if(info.isSuccess()){
				// Only the first 40 characters of the key reach signDevTpk; substring needs at
				// least 40 or it throws.
				host.signDevTpk(info.getTpk().substring(0, 40), null);
			}else{
				Message msg = host.callback.textMessage("设备网络签到失败");
				host.callback.sendMessage(msg);
                host.activity.finish();
			}
		}
	}

}
