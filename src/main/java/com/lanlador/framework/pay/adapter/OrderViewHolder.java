/*
 * Holds the views of one order row, stored as the row's tag by OrderQueryAdapter for reuse.
 */
package com.lanlador.framework.pay.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class OrderViewHolder {
    LinearLayout row;

    TextView nameView;

    TextView disView;

    TextView typeView;

    TextView priceView;

    TextView timeView;

    ImageView goIcon;

    TextView feeView;
}
