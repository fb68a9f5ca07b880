/*
 * Shows TradeRecord entries as rows with a summary, a signed amount and the creation time, setting
 * the row background by even or odd position on every bind.
 */
package com.lanlador.framework.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.model.TradeRecord;

public final class CashFlowListAdapter extends BaseListAdapter
{
  public CashFlowListAdapter(Activity paramActivity)
  {
    super(paramActivity);
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    CashFlowHolder localCashFlowHolder;
    if (paramView == null)
    {
      paramView = LayoutInflater.from(this.activity).inflate(R.layout.cash_flow_query_item_com_lanlador_frame_pay, null);
      localCashFlowHolder = new CashFlowHolder();
      localCashFlowHolder.row = ((LinearLayout)paramView.findViewById(R.id.lRow));
      localCashFlowHolder.description = ((TextView)paramView.findViewById(R.id.tvDis));
      localCashFlowHolder.price = ((TextView)paramView.findViewById(R.id.tvPrice));
      localCashFlowHolder.time = ((TextView)paramView.findViewById(R.id.tvTime));
      paramView.setTag(localCashFlowHolder);
    }
    else
    {
      localCashFlowHolder = (CashFlowHolder)paramView.getTag();
    }
    // alternate row backgrounds
    if (paramInt % 2 == 0)
      localCashFlowHolder.row.setBackgroundResource(R.color.c_c);
    else
      localCashFlowHolder.row.setBackgroundResource(R.color.c_a);
    localCashFlowHolder.description.setText(((TradeRecord)this.items.get(paramInt)).getSummary());
    // Every trade type gets a plus sign except types 2 and 5, which get a minus; for example a
    // type 5 record whose amount reads 30 shows "-30", and a type 1 record shows "+30".
    String str = "+";
    if ((((TradeRecord)this.items.get(paramInt)).getTradeType() == 2) || (((TradeRecord)this.items.get(paramInt)).getTradeType() == 5))
      str = "-";
    // The sign is joined to whatever getAmount returns, with no formatting.
    localCashFlowHolder.price.setText(str + ((TradeRecord)this.items.get(paramInt)).getAmount());
    localCashFlowHolder.time.setText(((TradeRecord)this.items.get(paramInt)).getGmtCreate());
    return paramView;
  }
}
