/*
 * Loads the simple unit list using the business type alone, behind a LoadingTask progress dialog.
 * loadUnitSimple fills activity.service from the shared cache store if it is empty, then asks it
 * for a ProvinceListResult off the UI thread. On code 0, onResult copies the provinces into a new
 * dataList for the adapter. On code 29 it opens page 1 for result with request code 2336, and
 * otherwise it shows a message.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.ProvinceListResult;
import com.lanlador.framework.widget.LoadingTask;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * <p>
 * 文件名称：UtilitiesUnitSimpleLoadTask.java
 * <p>
 * 文件描述：单位名称简版加载异步任务
 */
 final class UtilitiesUnitSimpleLoadTask extends LoadingTask {
	final UtilitiesUnitListActivity activity;
	
	public UtilitiesUnitSimpleLoadTask(UtilitiesUnitListActivity utilitiesUnitListActivity, Activity targetActivity, int progressMessageResId, int errorMessageResId) {
		super(targetActivity, progressMessageResId, errorMessageResId, true);
		activity = utilitiesUnitListActivity;
	}

	@Override
	public final Object doInBackground(Object... params) {
		return loadUnitSimple();
	}

	@Override
	public final void onResult(Object result) {
		ProvinceListResult list = (ProvinceListResult)result;
		// A null result comes from a JSON or PayException in loadUnitSimple and shows the same
		// load-failure text as code -1.
		if (list == null || list.code == -1) {
			UiEnv.getInstance();
			UiEnv.showMessage(activity, activity.getString(R.string.load_fail_com_lanlador_framework_pay));
		} else if (list.code == 0) {
            int size = list.getProvinces().size();
            activity.dataList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                activity.dataList.add(list.getProvinces().get(i));
            }
            activity.adapter.setItems(activity.dataList);
		} else if(list.code == 29) {
			UiEnv.getInstance();
			UiEnv.openPageForResult(1, new Bundle(), 2336);
		} else {
			// Any code other than -1, 0 and 29 shows the result's own msg text.
			UiEnv.getInstance();
			UiEnv.showMessage(activity, list.msg);
		}
	}

	/**
	 * <p>
	 * 方法描述: 加载单位简版
	 * <p>
	 * 返回类型: ProvinceListResult
	 */
	private ProvinceListResult loadUnitSimple() {
		ProvinceListResult list = null;
		if (activity.service == null) {
			activity.service = AppEnv.getInstance().cacheStore;
		}
		try {
			list = activity.service.buildAccountInfo(activity.bizType);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		return list;
	}
}
