/*
 * Toggles which of a person row's two right-hand delete buttons is shown. The clicked view is the
 * row's delete ImageView, whose tag PersonListAdapter sets to that row's PersonHolder.
 */
package com.lanlador.framework.pay.adapter;

import android.view.View;
import android.widget.ImageView;

import com.lanlador.framework.pay.commui.R;

final class DeleteToggleListener
  implements View.OnClickListener
{
  final PersonListAdapter adapter;

  DeleteToggleListener(PersonListAdapter paramPersonListAdapter)
  {
    this.adapter = paramPersonListAdapter;
  }

  public final void onClick(View paramView)
  {
    ImageView localImageView1 = ((PersonHolder)paramView.getTag()).rightDeleteButtonTop;
    ImageView localImageView2 = ((PersonHolder)paramView.getTag()).rightDeleteButtonBottom;
    // Visibility 8 is View.GONE and 0 is View.VISIBLE: a hidden top button is shown, the bottom
    // one hidden and the pressed icon set, and otherwise the reverse.
    if (localImageView1.getVisibility() == 8)
    {
      ((ImageView)paramView).setImageResource(R.drawable.btn_delete0_1);
      localImageView1.setVisibility(0);
      localImageView2.setVisibility(8);
    }
    else
    {
      ((ImageView)paramView).setImageResource(R.drawable.btn_delete0);
      localImageView1.setVisibility(8);
      localImageView2.setVisibility(0);
    }
  }
}
