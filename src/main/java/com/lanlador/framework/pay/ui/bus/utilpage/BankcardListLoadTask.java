package com.lanlador.framework.pay.ui.bus.utilpage;

import android.os.AsyncTask;

import com.lanlador.framework.pay.model.BankCardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 文件名称：BankcardListLoadTask.java
 * <p>
 * 文件描述：加载银行卡列表异步任务
 */
 final class BankcardListLoadTask extends AsyncTask<Object, Object, Object> {
	final CommonGetfundBankcardListActivity activity;
	BankcardListLoadTask(CommonGetfundBankcardListActivity commonGetfundBankcardListActivity) {
		activity = commonGetfundBankcardListActivity;
	}

	/**
	 * Loads the cards for activity.type off the main thread.
	 */
	protected final Object doInBackground(Object... params) {
		return activity.dbHelper.listHkPersons(activity.type);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		List<BankCardInfo> resultArray = (List<BankCardInfo>)result;
		super.onPostExecute(resultArray);
		// A null result leaves cardList and the adapter unchanged. Only the first card whose getId()
		// equals the current card's getId() gets markSelected(). cardList then holds the same list given to the
		// adapter.
		if (resultArray != null) {
			if (activity.card != null) {
				for (int i = 0; i < resultArray.size(); i++) {
					if (activity.card.getId() == (resultArray.get(i)).getId()) {
						resultArray.get(i).markSelected();
						break;
					}
				}
			}
			activity.cardList = resultArray;
			activity.adapter.setItems((ArrayList<BankCardInfo>)activity.cardList);
		}
	}
}
