package com.lanlador.framework.widget.calendar;

import java.util.Date;

/** Told the day that the user tapped in a CalendarPickerView. */
public interface OnDateSelectedListener {

	void a(Date date);
}
