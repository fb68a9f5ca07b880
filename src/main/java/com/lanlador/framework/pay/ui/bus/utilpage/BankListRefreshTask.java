package com.lanlador.framework.pay.ui.bus.utilpage;

import android.os.AsyncTask;

import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.crypto.PrefsStore;
import com.lanlador.framework.pay.model.SelectableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 文件名称：BankListRefreshTask.java
 * <p>
 * 文件描述：异步任务
 */
 final class BankListRefreshTask extends AsyncTask<Object, Object, Object> {
	final BankListActivity activity;
	
	BankListRefreshTask(BankListActivity bankListActivity) {
		activity = bankListActivity;
	}

	/**
	 * Same as the bank list load, but reads listProvinces() from the opened database and works on
	 * SelectableItem entries.
	 */
	protected final Object doInBackground(Object... params) {
		PrefsStore store = new PrefsStore(activity.getApplicationContext());
		// 从数据库获取银行列表
		return FlightUtils.openDatabase(activity, store).listProvinces();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		List<SelectableItem> resultArray = (List<SelectableItem>)result;
		super.onPostExecute(resultArray);
		// A null result leaves the adapter unchanged. Only the first entry whose getCode() matches the
		// selection's getCode() gets markSelected().
		if (resultArray != null) {
			if (activity.selectType != null) {
				for (int i = 0; i < resultArray.size(); i++) {
					if (((SelectableItem)activity.selectType).getCode() == (resultArray.get(i)).getCode()) {
						resultArray.get(i).markSelected();
						break;
					}
				}
			}
			activity.adapter.setItems((ArrayList<SelectableItem>)resultArray);
		}
	}
}
