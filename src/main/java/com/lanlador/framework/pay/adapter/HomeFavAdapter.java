/*
 * Fills one page of a favorites grid from ModuleItem entries. The caller sets the page index and
 * page count, then calls setItems. On the last page, a blank ModuleItem is appended and getView
 * draws that final slot as an add entry wired to AddFavoriteListener. Every other slot shows its
 * module and uses the shared item listener.
 */
package com.lanlador.framework.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.model.ModuleItem;

import java.util.ArrayList;

public final class HomeFavAdapter extends BaseListAdapter
{
  /**
   * Zero-based page index; with the default 0 here and in totalSlots no placeholder is added,
   * since 0 is not -1 + 0.
   */
  private int currentIndex;
  private LayoutInflater inflater = this.activity.getLayoutInflater();
  private View.OnClickListener itemClickListener;
  private int totalSlots;

  public HomeFavAdapter(Activity paramActivity, View.OnClickListener paramOnClickListener)
  {
    super(paramActivity);
    this.itemClickListener = paramOnClickListener;
  }

  public final void setCurrentIndex(int paramInt)
  {
    this.currentIndex = paramInt;
  }

  @Override
  public final void setItems(ArrayList paramArrayList)
  {
    // The placeholder is appended to a copy, and only on the final page. getCount includes it,
    // but the caller's list does not.
    this.items = new ArrayList(paramArrayList);
    // trailing placeholder used for the "add" entry
    if (this.currentIndex == -1 + this.totalSlots)
    {
      ArrayList localArrayList = this.items;
      ModuleItem localModuleItem = new ModuleItem();
      localArrayList.add(localModuleItem);
    }
    notifyDataSetChanged();
  }

  public final void setTotalSlots(int paramInt)
  {
    this.totalSlots = paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    HomeFavHolder localHomeFavHolder;
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.home_fav_item_com_lanlador_framework_pay, null);
      localHomeFavHolder = new HomeFavHolder();
      localHomeFavHolder.icon = ((ImageView)paramView.findViewById(R.id.btnT1));
      localHomeFavHolder.name = ((TextView)paramView.findViewById(R.id.tv_name));
      paramView.setTag(localHomeFavHolder);
    }
    else
    {
      localHomeFavHolder = (HomeFavHolder)paramView.getTag();
    }
    // Same last-page test as setItems, so index and count must not change between setItems and
    // drawing; with totalSlots 3 and currentIndex 2, four stored items put the add entry at
    // position 3.
    if ((this.currentIndex == -1 + this.totalSlots) && (paramInt == -1 + this.items.size()))
    {
      localHomeFavHolder.icon.setImageResource(R.drawable.home_0add);
      localHomeFavHolder.name.setText("添加");
      paramView.setOnClickListener(new AddFavoriteListener(this));
    }
    else
    {
      ModuleItem localModuleItem = (ModuleItem)this.items.get(paramInt);
      // The holder is the view's tag, so the shared click listener can read this id from the
      // clicked view.
      localHomeFavHolder.favoriteId = localModuleItem.getId();
      localHomeFavHolder.name.setText(localModuleItem.getModuleName());
      localHomeFavHolder.icon.setImageResource(localModuleItem.getImgId());
      paramView.setOnClickListener(this.itemClickListener);
    }
    return paramView;
  }
}
