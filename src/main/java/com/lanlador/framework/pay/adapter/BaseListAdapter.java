/*
 * Base for the list adapters here: it holds the activity and a raw list, and reports count, items
 * and ids from it, with a count of 0 and a null item when no list is set.
 */
package com.lanlador.framework.pay.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseListAdapter extends BaseAdapter
{
  protected Activity activity;
  protected ArrayList items;

  public BaseListAdapter(Activity paramActivity)
  {
    this.activity = paramActivity;
  }

  public int getCount()
  {
    return this.items != null ? this.items.size() : 0;
  }

  public Object getItem(int paramInt)
  {
    return this.items == null ? null : this.items.get(paramInt);
  }

  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  public void setItems(ArrayList paramArrayList)
  {
    // The caller's list is kept, not copied, so later changes to it show after the next
    // notifyDataSetChanged.
    this.items = paramArrayList;
    notifyDataSetChanged();
  }
}
