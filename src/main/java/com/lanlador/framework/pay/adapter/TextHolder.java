/*
 * Holds the eight text views of one text row, from title to note.
 */
package com.lanlador.framework.pay.adapter;

import android.widget.TextView;

final class TextHolder
{
  TextView amount;
  TextView date;
  TextView detail;
  TextView extra;
  TextView note;
  TextView status;
  TextView subtitle;
  TextView title;
}
