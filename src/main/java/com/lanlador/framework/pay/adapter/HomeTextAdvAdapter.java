/*
 * Shows a list of plain strings, one per row, in a single TextView.
 */
package com.lanlador.framework.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;

public final class HomeTextAdvAdapter extends BaseListAdapter
{
  public HomeTextAdvAdapter(Activity paramActivity)
  {
    super(paramActivity);
  }

  public final int getCount()
  {
    // Matches the base class count: zero when no list has been set.
    return this.items != null ? this.items.size() : 0;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    HomeTextAdvHolder localHomeTextAdvHolder;
    if (paramView == null)
    {
      // Each new row is inflated through LayoutInflater.from rather than a cached inflater.
      paramView = LayoutInflater.from(this.activity).inflate(R.layout.home_text_adv_com_lanlador_framework_pay, null);
      localHomeTextAdvHolder = new HomeTextAdvHolder();
      localHomeTextAdvHolder.text = ((TextView)paramView.findViewById(R.id.tv_text));
      paramView.setTag(localHomeTextAdvHolder);
    }
    else
    {
      localHomeTextAdvHolder = (HomeTextAdvHolder)paramView.getTag();
    }
    // Items must be Strings; any other element type fails this cast.
    String str = (String)this.items.get(paramInt);
    localHomeTextAdvHolder.text.setText(str);
    return paramView;
  }
}
