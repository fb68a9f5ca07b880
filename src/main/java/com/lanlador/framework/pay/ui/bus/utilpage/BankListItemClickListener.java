/*
 * Returns the tapped entry to whatever started BankListActivity. The item at the clicked position
 * goes into a result Intent under "_binid", and the activity finishes with result code 273. Only
 * BankItem, SelectableItem and CityInfo items are attached. An item of any other type leaves the
 * Intent without that extra.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanlador.framework.pay.model.BankItem;
import com.lanlador.framework.pay.model.CityInfo;
import com.lanlador.framework.pay.model.SelectableItem;

/**
 * <p>
 * 文件名称：BankListItemClickListener.java
 * <p>
 * 文件描述：ListView选择条目监听实现
 */
 final class BankListItemClickListener implements AdapterView.OnItemClickListener {
	final BankListActivity activity;
	BankListItemClickListener(BankListActivity bankListActivity) {
		activity = bankListActivity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// The types are tested in this order, so an item that matches more than one is stored by
		// the first matching branch.
		if(activity.adapter.getItem(position) instanceof BankItem){
			data.putExtra("_binid", (BankItem)activity.adapter.getItem(position));
		} else if(activity.adapter.getItem(position) instanceof SelectableItem) {
			data.putExtra("_binid", (SelectableItem)activity.adapter.getItem(position));
		} else if(activity.adapter.getItem(position) instanceof CityInfo) {
			data.putExtra("_binid", (CityInfo)activity.adapter.getItem(position));
		}
		// setResult has to come before finish so that the caller receives this Intent.
		activity.setResult(273, data);
		activity.finish();
	}
}
