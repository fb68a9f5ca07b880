package com.lanlador.framework.pay.ui.bus.utilpage;

import android.os.AsyncTask;

import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.crypto.PrefsStore;
import com.lanlador.framework.pay.model.BankItem;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 文件名称：BankListLoadTask.java
 * <p>
 * 文件描述：异步任务
 */
 final class BankListLoadTask extends AsyncTask<Object, Object, Object> {
	final BankListActivity activity;
	
	BankListLoadTask(BankListActivity bankListActivity) {
		activity = bankListActivity;
	}

	/**
	 * Runs off the main thread. The store is built from the application context, not the activity.
	 */
	protected final Object doInBackground(Object... params) {
		PrefsStore store = new PrefsStore(activity.getApplicationContext());
		// 从数据库获取银行列表
		return FlightUtils.openDatabase(activity, store).listBanks();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		List<BankItem> resultArray = (List<BankItem>)result;
		super.onPostExecute(resultArray);
		// A null result leaves the adapter as it is. With a selection passed in, only the first
		// entry whose getCode() equals the selection's getCode() (compared with ==) gets select(); the loop stops
		// there.
		if (resultArray != null) {
			if (activity.selectType != null) {
				for (int i = 0; i < resultArray.size(); i++) {
					if (((BankItem)activity.selectType).getCode() == (resultArray.get(i)).getCode()) {
						resultArray.get(i).select();
						break;
					}
				}
			}
			activity.adapter.setItems((ArrayList)resultArray);
		}
	}
}
