/*
 * Loads the cities of the selected province off the UI thread and hands them to the activity's
 * adapter. doInBackground reads the province code from activity.selectType, which must be a
 * CityInfo. It then asks the shared cache store for that province's city list. onPostExecute marks
 * the entry that matches the current selection and pushes the list into the adapter.
 * bankDataHelper is filled from AppEnv only when it is empty, and it stays on the activity for
 * later loads.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.os.AsyncTask;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.model.CityInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * <p>
 * 文件名称：BankListJsonTask.java
 * <p>
 * 文件描述：异步任务
 */
 final class BankListJsonTask extends AsyncTask<Object, Object, Object> {
	final BankListActivity activity;
	
	BankListJsonTask(BankListActivity bankListActivity) {
		activity = bankListActivity;
	}

	protected final Object doInBackground(Object... params) {
		return loadBankList();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		// Same flow as the bank list tasks, but entries are matched by equals() on getCode() instead of
		// ==.
		List<CityInfo> resultArray = (List<CityInfo>)result;
		super.onPostExecute(resultArray);
		if (resultArray != null) {
			if (activity.selectType != null) {
				for (int i = 0; i < resultArray.size(); i++) {
					CityInfo city = resultArray.get(i);
					if(city.getCode().equals(((CityInfo)activity.selectType).getCode())) {
						city.select();
						break;
					}
				}
			}
			activity.adapter.setItems((ArrayList)resultArray);
		}
	}
	
	/**
	 * <p>
	 * 方法描述: 获取银行列表
	 * <p>
	 * 返回类型: List<CityInfo>
	 */
	private List<CityInfo> loadBankList() {
		// The helper is set only when missing, so one already on the activity is reused instead of
		// being fetched again.
		if (activity.bankDataHelper == null) {
			activity.bankDataHelper = AppEnv.getInstance().cacheStore;
		}
		List<CityInfo> list = null;
		String cityCode = "";
		try {
			cityCode = String.valueOf(((CityInfo)activity.selectType).getProvinceCode());
			list = activity.bankDataHelper.buildInvoiceInfo(cityCode).getCitys();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		return list;
	}
}
