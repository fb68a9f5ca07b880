/*
 * Holds the section header and city name views of a sectioned row.
 */
package com.lanlador.framework.pay.adapter;

import android.widget.TextView;

final class SectionViewHolder {
	TextView groupTitle;
	TextView columnTitle;
}
