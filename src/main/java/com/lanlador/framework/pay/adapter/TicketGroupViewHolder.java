/*
 * Caches the views of one train row: code, times, duration, cities, price and seat type.
 */
package com.lanlador.framework.pay.adapter;

import android.widget.TextView;

final class TicketGroupViewHolder {
	TextView trainType;
	TextView departDate;
	TextView arriveDate;
	TextView duration;
	TextView departCity;
	TextView arriveCity;
	TextView price;
	TextView seatType;
}
