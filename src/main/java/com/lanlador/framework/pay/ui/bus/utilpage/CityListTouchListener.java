/*
 * Hides the search field's soft keyboard whenever the city list is touched. It returns false, so
 * the touch still reaches the list for scrolling and taps.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.view.MotionEvent;
import android.view.View;

/**
 * <p>
 * 文件名称：CityListTouchListener.java
 * <p>
 * 文件描述：触摸监听实现(输入控件失去监听)
 */
 final class CityListTouchListener implements View.OnTouchListener {
	final CityListActivity activity;
	CityListTouchListener(CityListActivity cityListActivity) {
		activity = cityListActivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0); 
		return false; 
	}
}
