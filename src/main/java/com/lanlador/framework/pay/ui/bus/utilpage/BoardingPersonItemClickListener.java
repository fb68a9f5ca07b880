/*
 * Toggles passenger selection when a row is tapped, updating both the Passenger flag and the row's
 * img_icon3 check icon. With personType 0, the saved passengers in ownPersons toggle
 * independently, so several can be selected at once. Otherwise contactList behaves as single
 * choice: the chosen row is tracked by selectedIndex, which is -1 when nothing is picked, and by
 * personList's tag.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.model.Passenger;

/**
 * <p>
 * 文件名称：BoardingPersonItemClickListener.java
 * <p>
 * 文件描述：ListView条目选择监听实现
 */
class BoardingPersonItemClickListener implements AdapterView.OnItemClickListener {
	final BoardingPersonActivity activity;
	BoardingPersonItemClickListener(BoardingPersonActivity boardingPersonActivity) {
		activity = boardingPersonActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,int position, long arg3) {
		ImageView iv = (ImageView)view.findViewById(R.id.img_icon3);
		// position indexes ownPersons or contactList directly, so the adapter must be showing the
		// list that matches personType.
		if (activity.personType == 0) {
			//点击了常用乘车人
			if (((Passenger)activity.ownPersons.get(position)).isSelect()) {
				iv.setVisibility(View.INVISIBLE);
				((Passenger)activity.ownPersons.get(position)).setSelect(false);
			} else {
				iv.setVisibility(View.VISIBLE);
				((Passenger)activity.ownPersons.get(position)).setSelect(true);
			}
		} else {
			//点击了通讯录乘车人
			if (((Passenger)activity.contactList.get(position)).isSelect()) {
				iv.setVisibility(View.INVISIBLE);
				// -1 records that no contact is selected once this one is cleared.
				activity.selectedIndex = -1;
				((Passenger)activity.contactList.get(position)).setSelect(false);
			} else {
				// Clears every contact, then the icon of every attached row view, before marking
				// the new one. Rows that are not attached are rebound from the contacts' state.
				for(int i = 0; i < activity.contactList.size(); i++){
					((Passenger)activity.contactList.get(i)).setSelect(false);
				}
				for(int i = 0; i < parent.getChildCount(); i++){
					parent.getChildAt(i).findViewById(R.id.img_icon3).setVisibility(View.INVISIBLE);
				}
				((Passenger)activity.contactList.get(position)).setSelect(true);
				// Selecting contact 4 sets selectedIndex to 4 and the tag to 4. Tapping it again
				// takes the branch above and resets selectedIndex to -1.
				activity.selectedIndex = position;
				iv.setVisibility(View.VISIBLE);
				activity.personList.setTag(position);
			}
		}
	}
}
