/*
 * Holds the single name TextView of a reused bank list row.
 */
package com.lanlador.framework.pay.adapter;

import android.widget.TextView;

final class BankViewHolder {
	TextView bankName;
}
