/*
 * Caches the bank name, card number and cardholder views of one card row.
 */
package com.lanlador.framework.pay.adapter;

import android.widget.TextView;

final class HistoryBankCardHolder
{
  TextView bankName;
  TextView cardNumber;
  TextView cardholder;
}
