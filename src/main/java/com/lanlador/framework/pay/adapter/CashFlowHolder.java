/*
 * Caches the row layout and the description, amount and time views of one trade record row.
 */
package com.lanlador.framework.pay.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class CashFlowHolder
{
  TextView description;
  LinearLayout row;
  TextView price;
  TextView time;
}
