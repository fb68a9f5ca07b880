/*
 * Binds the Passenger items in the inherited list to rows showing a name, one secondary value and
 * a selection icon. displayMode picks which secondary value is shown, and rows are reused through
 * a PersonViewHolder in the view tag.
 */
package com.lanlador.framework.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.model.Passenger;

/**
 * 乘机人适配器
 */
public final class PersonAdapter extends BaseListAdapter {
	/**
	 * 0表示证件信息 1表示手机号
	 */
	private int displayMode;
	private LayoutInflater inflater;	

	public PersonAdapter(Activity activity) {
		super(activity);
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * The new mode is only stored; rows already on screen keep their old value until the list
	 * binds them again.
	 */
	public final void setDisplayMode(int mode) {
		displayMode = mode;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PersonViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.person_item_com_lanlador_framework_pay, null);
			viewHolder = new PersonViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.img_icon3);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.digital = (TextView) convertView
					.findViewById(R.id.tv_digital);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PersonViewHolder) convertView.getTag();
		}
		Passenger person = (Passenger) items.get(position);
		// Mode 0 shows getIdentity; any other value, not just 1, shows getTel.
		if (displayMode == 0)
			viewHolder.digital.setText(person.getIdentity());
		else
			viewHolder.digital.setText(person.getTel());

		// INVISIBLE rather than GONE keeps the icon's space, so unselected rows keep the same
		// layout as selected ones.
		if (person.isSelect())
			viewHolder.icon.setVisibility(View.VISIBLE);
		else
			viewHolder.icon.setVisibility(View.INVISIBLE);
		viewHolder.name.setText(person.getName());
		return convertView;
	}
}
