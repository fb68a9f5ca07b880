/*
 * Caches the single text view of one text row so recycled rows skip lookup.
 */
package com.lanlador.framework.pay.adapter;

import android.widget.TextView;

final class HomeTextAdvHolder
{
  TextView text;
}
