/*
 * Scrolls the city list to the section for a letter picked in the index bar, looking up the
 * section's start row in indexMap.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import com.lanlador.framework.widget.OnLetterSelectedListener;

/**
 * <p>
 * 文件名称：CityListTextListener.java
 * <p>
 * 文件描述：表头点击滚动监听实现
 */
 final class CityListTextListener implements OnLetterSelectedListener  {
	final CityListActivity activity;
	CityListTextListener(CityListActivity cityListActivity) {
		activity = cityListActivity;
	}

	@Override
	public final void a(String letter) {
		// For changeType 0 and 1, the letter is looked up as given; for 2 and 3, in lower case.
		// Any other changeType, or a letter missing from indexMap, leaves the list where it is.
		if (activity.changeType == 0 || activity.changeType == 1) {
			if (activity.indexMap.get(letter) != null) {
				activity.cityListView.setSelection((Integer)activity.indexMap.get(letter));
			}
		} else if (activity.changeType == 2 || activity.changeType == 3) {
			if (activity.indexMap.get(letter.toLowerCase()) != null) {
				activity.cityListView.setSelection((Integer)activity.indexMap.get(letter.toLowerCase()));
			}
		}
	}
}
