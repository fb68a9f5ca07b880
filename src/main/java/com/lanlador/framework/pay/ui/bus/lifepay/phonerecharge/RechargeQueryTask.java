/*
 * Looks up a phone number by posting to the URL given as the first parameter, then writes the
 * reply into the activity's order and result view. A reply containing "|" is split: field 1
 * becomes the attribution and the display text, and field 2 selects operator type 0, 1 or 2. A
 * null reply, a reply without "|", or any exception clears the attribution and shows an error
 * text.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.phonerecharge;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lanlador.framework.pay.gateway.HttpPoster;

final class RechargeQueryTask extends AsyncTask {

	RechargeQueryTask(PhoneRechargeActivity paramPhoneRechargeActivity) {
		activity = paramPhoneRechargeActivity;
	}

	final PhoneRechargeActivity activity;

	protected final Object doInBackground(Object[] params) {
		// Only the first parameter is read.
		return HttpPoster.post(((String[]) params)[0]);
	}

	protected final void onPostExecute(Object object) {
		String result = (String) object;
		super.onPostExecute(result);
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		try {
			if (result!=null) {
				if (result.indexOf("|")>=0) {
					// "a|b|c" gives attribution b. "a|b" sets b, then res[2] throws and the catch
					// below clears the attribution again.
					String[] res = result.split("\\|");
					activity.rechargeOrder.setAttribution(res[1]);// 号码归属地信息
					activity.queryResultView.setText(res[1].toString());
					// An operator name that matches none of the three leaves the operate type
					// unchanged.
					if (res[2].equals("移动")) {
						activity.rechargeOrder.setOperateType(0);
					} else if (res[2].equals("联通")) {
						activity.rechargeOrder.setOperateType(1);
					} else if (res[2].equals("电信")) {
						activity.rechargeOrder.setOperateType(2);
					}
				}else {
					activity.rechargeOrder.setAttribution(null);
					activity.queryResultView.setText("号码不正确");
				}
			}else {
				activity.rechargeOrder.setAttribution(null);
				activity.queryResultView.setText("号码不正确");
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.rechargeOrder.setAttribution(null);
			activity.queryResultView.setText("号码不正确");
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		// Unlike in RechargeOrderTask, this dialog stays cancelable.
		if (activity.progressDialog == null || !activity.progressDialog.isShowing()) {
			activity.progressDialog = ProgressDialog.show(activity, "", "请稍候");
		}
	}
}
