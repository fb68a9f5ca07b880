/*
 * Caches one passenger row's name, identity, delete toggle and two right-hand delete buttons.
 */
package com.lanlador.framework.pay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PersonHolder
{
  ImageView deleteButton;
  TextView idCard;
  TextView name;
  ImageView rightDeleteButtonBottom;
  ImageView rightDeleteButtonTop;
}
