/*
 * Loads the units for the activity's business type and province behind a LoadingTask progress
 * dialog. loadUnits fetches a CityListInfo from the cache store in the background. onResult then
 * acts on the result's code. Code 0 copies the cities into a new dataList and shows them, and 29
 * opens page 1 for result. Code -1 or a null result shows the load-failure string, and any other
 * code shows the result's own msg.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.CityListInfo;
import com.lanlador.framework.widget.LoadingTask;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * <p>
 * 文件名称：UtilitiesUnitListLoadTask.java
 * <p>
 * 文件描述：单位名称列表加载异步任务
 */
 final class UtilitiesUnitListLoadTask extends LoadingTask {
	final UtilitiesUnitListActivity activity;
	
	public UtilitiesUnitListLoadTask(UtilitiesUnitListActivity utilitiesUnitListActivity, Activity targetActivity, int progressMessageResId, int errorMessageResId) {
		// The activity is kept separately from targetActivity, which is handed to LoadingTask
		// along with the two message ids.
		super(targetActivity, progressMessageResId, errorMessageResId, true);
		activity = utilitiesUnitListActivity;
	}

	@Override
	public final Object doInBackground(Object... params) {
		return loadUnits();
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onResult(Object result) {
		CityListInfo list = (CityListInfo)result;
		if (list == null || list.code == -1) {
			UiEnv.getInstance();
			UiEnv.showMessage(activity, activity.getString(R.string.load_fail_com_lanlador_framework_pay));
		} else if (list.code == 0) {
            // With three cities, citySize is 3 and dataList receives getCitys() entries 0 to 2 in
            // order.
            int citySize = list.getCitys().size();
            // A new list is built on every successful load, so entries from an earlier load never
            // remain in dataList.
            activity.dataList = new ArrayList<>();
            for (int i = 0; i < citySize; i++) {
                activity.dataList.add(list.getCitys().get(i));
            }
            activity.adapter.setItems(activity.dataList);
		} else if(list.code == 29) {
			UiEnv.getInstance();
			UiEnv.openPageForResult(1, new Bundle(), 2336);
		} else {
			UiEnv.getInstance();
			UiEnv.showMessage(activity, list.msg);
		}
	}

	/**
	 * <p>
	 * 方法描述: 单位缴费信息查询
	 * <p>
	 * 返回类型: CityListInfo
	 */
	private CityListInfo loadUnits() {
		CityListInfo list = null;
		// service is filled from cacheStore once and shared with the other unit tasks. A JSON or
		// PayException leaves the result null, which onResult reports as a load failure.
		if (activity.service == null) {
			activity.service = AppEnv.getInstance().cacheStore;
		}
		try {
			list = activity.service.buildInvoiceInfoByPair(activity.bizType, activity.province);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		return list;
	}
}
