/*
 * Holds views for a two-part row: the top and bottom parts each have a layout, icon, title,
 * subtitle and status, and the bottom part also has an action image.
 */
package com.lanlador.framework.pay.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class RowHolder
{
  ImageView bottomAction;
  ImageView bottomIcon;
  TextView bottomStatus;
  TextView bottomSubtitle;
  TextView bottomTitle;
  RelativeLayout bottomLayout;
  ImageView topIcon;
  TextView topStatus;
  TextView topSubtitle;
  TextView topTitle;
  RelativeLayout topLayout;
}
