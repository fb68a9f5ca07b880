/*
 * Holds the card-number TextView of a reused bank card row.
 */
package com.lanlador.framework.pay.adapter;

import android.widget.TextView;

/**
 * 银行卡缓存
 */
final class BankCardViewHolder {
	TextView cardName;
}
