package com.lanlador.framework.widget.calendar;

/** How many dates a CalendarPickerView lets the user pick. */
public enum j {
	SINGLE
}
