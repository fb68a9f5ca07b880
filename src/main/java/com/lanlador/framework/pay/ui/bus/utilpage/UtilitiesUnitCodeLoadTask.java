/*
 * Loads payment units and their codes for the chosen business type, province and city, behind a
 * LoadingTask progress dialog. loadUnitCodes runs in the background and creates a fresh unique key
 * on the activity before sending the request. onResult fills the activity's dataList and
 * selectedList in parallel and hands dataList to the adapter. The key and the codes are later read
 * by the item click listener when listType is 2.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.CompanyListInfo;
import com.lanlador.framework.widget.LoadingTask;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * <p>
 * 文件名称：UtilitiesUnitCodeLoadTask.java
 * <p>
 * 文件描述：单位名称编号加载异步任务
 */
 final class UtilitiesUnitCodeLoadTask extends LoadingTask {
	final UtilitiesUnitListActivity activity;
	
	public UtilitiesUnitCodeLoadTask(UtilitiesUnitListActivity utilitiesUnitListActivity, Activity targetActivity, int progressMessageResId, int errorMessageResId) {
		super(targetActivity, progressMessageResId, errorMessageResId, true);
		activity = utilitiesUnitListActivity;
	}

	@Override
	public final Object doInBackground(Object... params) {
		return loadUnitCodes();
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onResult(Object result) {
		CompanyListInfo list = (CompanyListInfo)result;
		// A null result comes from an exception in loadUnitCodes and is reported the same way as
		// code -1.
		if (list == null || list.code == -1) {
			UiEnv.getInstance();
			UiEnv.showMessage(activity, activity.getString(R.string.load_fail_com_lanlador_framework_pay));
		} else if (list.code == 0) {
            // selectedList reuses the company count, so getCompanysCodes must have at least as
            // many entries. Index i in both lists refers to the same unit; with 3 companies, codes
            // 0 to 2 are copied.
            int size = list.getCompanys().size();
            activity.dataList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                activity.dataList.add(list.getCompanys().get(i));
            }
            activity.selectedList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                activity.selectedList.add((String)list.getCompanysCodes().get(i));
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
	 * 方法描述: 获取编号
	 * <p>
	 * 返回类型: CompanyListInfo
	 */
	private CompanyListInfo loadUnitCodes() {
		CompanyListInfo list = null;
		if (activity.service == null) {
			activity.service = AppEnv.getInstance().cacheStore;
		}
		try {
			// The key is stored on the activity before the request, so the activity keeps the
			// value that was sent even if the call throws.
			activity.keyword = FlightUtils.createUniqueKey();
			list = activity.service.buildPaymentInfo(activity.bizType, activity.province, activity.city, activity.keyword);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		return list;
	}
}
