/*
 * Lists CardInfo entries, one per row, showing the card name as given, the cardholder through
 * FlightUtils.getShortName and the number through FlightUtils.cutMiddle.
 */
package com.lanlador.framework.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.CardInfo;

public final class HistoryBankCardListAdapter extends BaseListAdapter
{
  /**
   * This initializer can use this.activity because field initializers run after the superclass
   * constructor has stored the activity.
   */
  private LayoutInflater inflater = LayoutInflater.from(this.activity);

  public HistoryBankCardListAdapter(Activity paramActivity)
  {
    super(paramActivity);
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    HistoryBankCardHolder localHistoryBankCardHolder;
    // A new row is inflated only when no recycled view is passed; otherwise its holder comes from
    // the tag.
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.history_binded_bankcard_item_com_lanlador_framework_pay, null);
      localHistoryBankCardHolder = new HistoryBankCardHolder();
      localHistoryBankCardHolder.cardholder = ((TextView)paramView.findViewById(R.id.tv_cardholder));
      localHistoryBankCardHolder.cardNumber = ((TextView)paramView.findViewById(R.id.tv_cardnumber));
      localHistoryBankCardHolder.bankName = ((TextView)paramView.findViewById(R.id.tv_bankname));
      paramView.setTag(localHistoryBankCardHolder);
    }
    else
    {
      localHistoryBankCardHolder = (HistoryBankCardHolder)paramView.getTag();
    }
    CardInfo localCardInfo = (CardInfo)this.items.get(paramInt);
    localHistoryBankCardHolder.bankName.setText(localCardInfo.getCardname());
    localHistoryBankCardHolder.cardholder.setText(FlightUtils.getShortName(localCardInfo.getCardholder()));
    localHistoryBankCardHolder.cardNumber.setText(FlightUtils.cutMiddle(localCardInfo.getCardNumber()));
    return paramView;
  }
}
