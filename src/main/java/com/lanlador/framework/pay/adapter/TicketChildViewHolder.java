/*
 * Caches one child row's views: left and right ticket cells, each with type, price and count, plus
 * an icon.
 */
package com.lanlador.framework.pay.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class TicketChildViewHolder {
	RelativeLayout leftContainer;
	TextView leftType;
	TextView leftPrice;
	TextView leftCount;
	RelativeLayout rightContainer;
	TextView rightType;
	TextView rightCount;
	TextView rightPrice;
	ImageView yyIcon;
}
