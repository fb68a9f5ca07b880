/*
 * Matches each CityInfo in the adapter's full list against the typed constraint and publishes the
 * matches as the adapter's filtered list. performFiltering runs on the Filter worker thread and
 * only reads adapter.items. publishResults runs on the UI thread and writes adapter.filtered.
 */
package com.lanlador.framework.pay.adapter;

import android.widget.Filter;

import com.lanlador.framework.pay.model.CityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市全局搜索
 */
final class CityFilter extends Filter {
	final CityAdapter adapter;

	CityFilter(CityAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected final FilterResults performFiltering(CharSequence constraint) {
		FilterResults result = new FilterResults();
		List namesFiltered = new ArrayList();

		// A null or empty source list yields an empty result without looking at the constraint.
		if (adapter.items == null || adapter.items.size() == 0) {
			result.values = namesFiltered;
			result.count = namesFiltered.size();
			return result;
		}

		// A city matches in any of these cases: getFirstPY contains the constraint in upper or in
		// lower case, getCity contains it exactly as typed, or getAllPY or getCode equals it
		// ignoring case. For example, getFirstPY "AB" matches the query "ab" through the
		// upper-case test.
		for (Object name : adapter.items) {
			if (((CityInfo) name).getFirstPY().indexOf(
					constraint.toString().toUpperCase()) >= 0
					|| ((CityInfo) name).getFirstPY().indexOf(
							constraint.toString().toLowerCase()) >= 0
					|| ((CityInfo) name).getCity().indexOf(constraint.toString()) >= 0
					|| (((CityInfo) name).getAllPY() != null && ((CityInfo) name)
							.getAllPY().equalsIgnoreCase(constraint.toString()))
					|| ((CityInfo) name).getCode().equalsIgnoreCase(
							constraint.toString())) {
				namesFiltered.add(name);
			}
		}

		result.values = namesFiltered;
		result.count = namesFiltered.size();

		return result;
	}

	@Override
	protected final void publishResults(CharSequence constraint,
			FilterResults results) {
		adapter.filtered = (ArrayList) results.values;
		// With no matches the adapter is invalidated rather than changed, so the list treats its
		// data as no longer valid.
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
