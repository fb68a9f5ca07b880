/*
 * Holds the icon, name and secondary value views of a passenger row.
 */
package com.lanlador.framework.pay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PersonViewHolder {
	ImageView icon;
	TextView name;
	TextView digital;
}
