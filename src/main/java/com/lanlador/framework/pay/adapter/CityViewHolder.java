/*
 * Holds the group title and city name views of a search row.
 */
package com.lanlador.framework.pay.adapter;

import android.widget.TextView;

final class CityViewHolder {
	TextView groupTitle;
	TextView columnTitle;
}
