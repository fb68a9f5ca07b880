/*
 * Holds the name TextView of a reused utilities list row.
 */
package com.lanlador.framework.pay.adapter;

import android.widget.TextView;

/**
 * View对象的容器
 */
final class UtilitiesViewHolder {
	TextView nameView;
}
