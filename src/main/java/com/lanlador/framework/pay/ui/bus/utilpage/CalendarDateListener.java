/*
 * Returns the date picked in the calendar to the calling screen. Callback a puts the date in an
 * Intent under "date", sets result code 368 and finishes CalendarActivity.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.content.Intent;

import com.lanlador.framework.widget.calendar.OnDateSelectedListener;

import java.util.Date;

/**
 * <p>
 * 文件名称：CalendarDateListener.java
 * <p>
 * 文件描述：日期选择监听器
 */
class CalendarDateListener implements OnDateSelectedListener {
	final CalendarActivity activity;

	CalendarDateListener(CalendarActivity calendarActivity) {
		activity = calendarActivity;
	}

	@Override
	public final void a(Date date) {
		Intent intent = new Intent();
		intent.putExtra("date", date);
		activity.setResult(368, intent);
		activity.finish();
	}
}
