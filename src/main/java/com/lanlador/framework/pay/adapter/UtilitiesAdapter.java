/*
 * Lists the inherited items by their toString text and highlights each row whose text ends with
 * filterSuffix. Each new row is inflated with an inflater taken from the activity, then reused
 * through a UtilitiesViewHolder in the view tag.
 */
package com.lanlador.framework.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;

/**
 * 水电煤用户列表
 */
public final class UtilitiesAdapter extends BaseListAdapter {
	private String filterSuffix = "";

	public UtilitiesAdapter(Activity activity) {
		super(activity);
	}

	/**
	 * The suffix is read on every bind, so it applies only to rows drawn afterwards. For suffix
	 * "01", an item whose text is "A101" is highlighted.
	 */
	public final void setFilterSuffix(String filterSuffix) {
		this.filterSuffix = filterSuffix;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		UtilitiesViewHolder vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.utilities_unit_item_com_lanlador_framework_pay, null);
			vh = new UtilitiesViewHolder();
			vh.nameView = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(vh);
		} else {
			vh = (UtilitiesViewHolder) convertView.getTag();
		}

		// 以指定后缀结尾的项高亮显示
		if (items.get(position).toString().endsWith(filterSuffix))
			convertView.setBackgroundResource(R.color.c_s);
		else
			convertView.setBackgroundResource(R.drawable.btn_list_selectorl_2);

		vh.nameView.setText(items.get(position).toString());
		return convertView;
	}
}
