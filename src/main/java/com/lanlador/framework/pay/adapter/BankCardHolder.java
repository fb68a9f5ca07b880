/*
 * Caches one bank card row's views so recycled rows skip the findViewById lookups.
 */
package com.lanlador.framework.pay.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class BankCardHolder
{
  LinearLayout deleteLayout;
  LinearLayout goLayout;
  TextView name;
  TextView branch;
  TextView number;
}
