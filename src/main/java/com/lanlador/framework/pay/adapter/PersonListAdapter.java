/*
 * Lists Passenger entries with name and identity, plus a delete toggle and a right-hand delete
 * button per row. Two listener instances serve all rows, so getView stores each row's context in
 * view tags: the toggle button gets the holder and the top delete button gets the position.
 */
package com.lanlador.framework.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.model.Passenger;

public final class PersonListAdapter extends BaseListAdapter
{
  /**
   * Field initializers run after the superclass constructor, so this.activity is already set for
   * the inflater below.
   */
  private View.OnClickListener deleteClickListener = new PersonDeleteListener(this);
  private View.OnClickListener deleteToggleListener = new DeleteToggleListener(this);
  private LayoutInflater inflater = LayoutInflater.from(this.activity);

  public PersonListAdapter(Activity paramActivity)
  {
    super(paramActivity);
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    PersonHolder localPersonHolder;
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.boarding_person_item_com_lanlador_framework_pay, null);
      localPersonHolder = new PersonHolder();
      localPersonHolder.name = ((TextView)paramView.findViewById(R.id.tv_name));
      localPersonHolder.idCard = ((TextView)paramView.findViewById(R.id.tv_idCard));
      localPersonHolder.deleteButton = ((ImageView)paramView.findViewById(R.id.img_btn_delete0));
      localPersonHolder.rightDeleteButtonTop = ((ImageView)paramView.findViewById(R.id.btn_rightdel_0));
      localPersonHolder.rightDeleteButtonBottom = ((ImageView)paramView.findViewById(R.id.btn_rightdel_1));
      paramView.setTag(localPersonHolder);
    }
    else
    {
      localPersonHolder = (PersonHolder)paramView.getTag();
    }
    // Tags are rewritten on every bind, so a recycled row reports its current holder and position,
    // not those of the item it showed before.
    localPersonHolder.deleteButton.setTag(localPersonHolder);
    localPersonHolder.deleteButton.setOnClickListener(this.deleteToggleListener);
    localPersonHolder.rightDeleteButtonTop.setTag(Integer.valueOf(paramInt));
    localPersonHolder.rightDeleteButtonTop.setOnClickListener(this.deleteClickListener);
    Passenger localPassenger = (Passenger)this.items.get(paramInt);
    localPersonHolder.name.setText(localPassenger.getName());
    localPersonHolder.idCard.setText(localPassenger.getIdentity());
    return paramView;
  }
}
