/*
 * Returns the tapped unit. Its text from dataList goes under "date". When listType is 2, the
 * request key and the unit's code from selectedList are added as well. The activity then finishes
 * with result code 368.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * <p>
 * 文件名称：UtilitiesUnitItemClickListener.java
 * <p>
 * 文件描述：ListView条目点击事件监听实现
 */
 final class UtilitiesUnitItemClickListener implements AdapterView.OnItemClickListener {
	final UtilitiesUnitListActivity activity;
	UtilitiesUnitItemClickListener(UtilitiesUnitListActivity utilitiesUnitListActivity) {
		activity = utilitiesUnitListActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
		Intent intent = new Intent();
		intent.putExtra("date", activity.dataList.get(position).toString());
		if (activity.listType == 2) {
			intent.putExtra("uniqu_key", activity.keyword);
			// selectedList is index-aligned with dataList, as filled by the code load task, so the
			// same position yields this unit's code.
			intent.putExtra("code", (String)activity.selectedList.get(position));
		}
		activity.setResult(368, intent);
		activity.finish();
	}
}
