/*
 * Handles taps on the sectioned city list. The CityInfo that sectionAdapter.getItemAt returns for
 * the position is sent back under "city" with result code 336, the same key and code the search
 * list uses. The activity then finishes.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanlador.framework.pay.model.CityInfo;

/**
 * <p>
 * 文件名称：CityListItemClickListener.java
 * <p>
 * 文件描述：ListView选项点击监听实现
 */
 final class CityListItemClickListener implements AdapterView.OnItemClickListener {
	final CityListActivity activity;
	CityListItemClickListener(CityListActivity cityListActivity) {
		activity = cityListActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
		CityInfo city = activity.sectionAdapter.getItemAt(position);
		// 创建意图
		Intent i = new Intent();
		i.putExtra("city", city);
		activity.setResult(336, i);
		activity.finish();
	}
}
