/*
 * Handles taps on the search results list. The CityInfo at the tapped position in searchAdapter is
 * sent back under "city" with result code 336, and CityListActivity finishes.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanlador.framework.pay.model.CityInfo;

/**
 * <p>
 * 文件名称：CityListAdapterClickListener.java
 * <p>
 * 文件描述：列表数据点击监听实现
 */
 final class CityListAdapterClickListener implements AdapterView.OnItemClickListener {
	final CityListActivity activity;
	CityListAdapterClickListener(CityListActivity cityListActivity) {
		activity = cityListActivity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read from searchAdapter, so position refers to the filtered results and not
		// to the sectioned list.
		CityInfo city = (CityInfo)activity.searchAdapter.getItem(position);
		Intent data = new Intent();
		data.putExtra("city", city);
		activity.setResult(336, data);
		activity.finish();
	}
}
