/*
 * Adapter for a city search list that shows only the filtered subset of a full CityInfo list. The
 * constructor keeps the full list in items and starts filtered empty, so the list shows nothing
 * until a CityFilter from getFilter runs and stores its matches in filtered.
 */
package com.lanlador.framework.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.model.CityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局搜索城市适配器
 */
public final class CityAdapter extends BaseAdapter implements Filterable {
	List items;
	List filtered;
	private LayoutInflater inflater;
	private Context context;

	public CityAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.filtered = new ArrayList();
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public final int getCount() {
		// Counts filtered, not items; row positions and ids all index into filtered.
		return filtered != null ? filtered.size() : 0;
	}

	@Override
	public final Filter getFilter() {
		// Each call makes a new CityFilter, and every one of them reads items and writes filtered
		// on this adapter.
		return new CityFilter(this);
	}

	@Override
	public final Object getItem(int position) {
		return filtered.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.city_item_com_lanlador_framework_pay, null);
			vh = new CityViewHolder();
			vh.groupTitle = (TextView) convertView
					.findViewById(R.id.group_title);
			vh.columnTitle = (TextView) convertView
					.findViewById(R.id.column_title);
			convertView.setTag(vh);
		} else {
			vh = (CityViewHolder) convertView.getTag();
		}

		// The group title is hidden on every search row, so only the city name is bound.
		vh.groupTitle.setVisibility(View.GONE);
		CityInfo ci = (CityInfo) filtered.get(position);
		vh.columnTitle.setText(ci.getCity());
		return convertView;
	}
}
