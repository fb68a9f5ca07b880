/*
 * Caches a favorites cell's icon and name, plus the module id of its item.
 */
package com.lanlador.framework.pay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class HomeFavHolder
{
  public int favoriteId;
  ImageView icon;
  TextView name;
}
