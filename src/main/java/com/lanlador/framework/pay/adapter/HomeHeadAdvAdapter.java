/*
 * A PagerAdapter over a fixed list of ready-made views: each page is the view itself, added to the
 * container when shown and removed when destroyed, so nothing is inflated here and the list size
 * is the page count.
 */
package com.lanlador.framework.pay.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a ViewPager, one given view each: the home banner and the launch guide.
 */
public final class HomeHeadAdvAdapter extends PagerAdapter
{
  private final List<View> views;

  public HomeHeadAdvAdapter(List<View> views)
  {
    this.views = views;
  }

  public final int getCount()
  {
    return this.views.size();
  }

  public final boolean isViewFromObject(View view, Object object)
  {
    // The view doubles as the page key that instantiateItem returns, so an identity comparison is
    // enough.
    return view == object;
  }

  public final Object instantiateItem(ViewGroup container, int position)
  {
    View view = this.views.get(position);
    container.addView(view);
    return view;
  }

  public final void destroyItem(ViewGroup container, int position, Object object)
  {
    container.removeView((View) object);
  }
}
