/*
 * Lists cards with their review status. Each row shows the card number through
 * FlightUtils.cutMiddle and the raw status text, and the status picks one of three text appearance
 * styles.
 */
package com.lanlador.framework.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.CardInfo2;

public final class CardIdentityListAdapter extends BaseListAdapter
{
  private LayoutInflater inflater;

  public CardIdentityListAdapter(Activity paramActivity)
  {
    super(paramActivity);
    this.inflater = LayoutInflater.from(paramActivity);
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    CardIdentityHolder localCardIdentityHolder;
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.card_identity_list_item_com_lanlador_framework_pay, null);
      localCardIdentityHolder = new CardIdentityHolder();
      localCardIdentityHolder.cardNumber = ((TextView)paramView.findViewById(R.id.tv_cardnumber));
      localCardIdentityHolder.status = ((TextView)paramView.findViewById(R.id.tv_status));
      paramView.setTag(localCardIdentityHolder);
    }
    else
    {
      localCardIdentityHolder = (CardIdentityHolder)paramView.getTag();
    }
    CardInfo2 localCardInfo2 = (CardInfo2)this.items.get(paramInt);
    localCardIdentityHolder.cardNumber.setText(FlightUtils.cutMiddle(localCardInfo2.getCardNo()));
    // The same status string fills the text and selects the style below, matched by exact
    // equality.
    localCardIdentityHolder.status.setText(localCardInfo2.getStatus());
    // A status matching none of the three strings sets no appearance, so a recycled row keeps the
    // style of its previous item; a null status also matches none, since equals is called on the
    // literal.
    if ("未审核".equals(localCardInfo2.getStatus()))
      localCardIdentityHolder.status.setTextAppearance(this.activity, R.style.TextAppear_Theme_Size15_x_com_lanlador_framework_pay);
    else if ("通过审核".equals(localCardInfo2.getStatus()))
      localCardIdentityHolder.status.setTextAppearance(this.activity, R.style.TextAppear_Theme_Size15_14b98c_com_lanlador_framework_pay);
    else if ("未通过审核".equals(localCardInfo2.getStatus()))
      localCardIdentityHolder.status.setTextAppearance(this.activity, R.style.TextAppear_Theme_Size15_h_com_lanlador_framework_pay);
    return paramView;
  }
}
