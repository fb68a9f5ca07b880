/*
 * Renders saved bank card entries and wires each row's select and delete actions. getView fills a
 * BankCardHolder from a BankCardInfo and attaches fresh listeners bound to that card and position.
 * The PayStore is kept here for DeleteCardTask, and the delete path runs BankCardDeleteListener,
 * then ConfirmDeleteListener, then DeleteCardTask.
 */
package com.lanlador.framework.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.BankCardInfo;
import com.lanlador.framework.pay.storage.PayStore;

public final class BankCardListAdapter extends BaseListAdapter
{
  private LayoutInflater inflater;
  /**
   * Package-private so DeleteCardTask can reach deleteHkPerson through the adapter.
   */
  PayStore service;

  public BankCardListAdapter(Activity paramActivity, PayStore paramPayStore)
  {
    super(paramActivity);
    this.service = paramPayStore;
    this.inflater = LayoutInflater.from(paramActivity);
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    BankCardHolder localBankCardHolder;
    // A recycled row already carries its holder as the tag, so only a new row is inflated and
    // looked up.
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.common_getfund_bankcard_item_com_lanlador_framework_pay, null);
      localBankCardHolder = new BankCardHolder();
      localBankCardHolder.name = ((TextView)paramView.findViewById(R.id.tv_cardname));
      localBankCardHolder.number = ((TextView)paramView.findViewById(R.id.tv_cardnumber));
      localBankCardHolder.branch = ((TextView)paramView.findViewById(R.id.tv_branch));
      localBankCardHolder.deleteLayout = ((LinearLayout)paramView.findViewById(R.id.lin_delete));
      localBankCardHolder.goLayout = ((LinearLayout)paramView.findViewById(R.id.lin_go));
      paramView.setTag(localBankCardHolder);
    }
    else
    {
      localBankCardHolder = (BankCardHolder)paramView.getTag();
    }
    // Items must have been set through setItems before rows are drawn.
    BankCardInfo localBankCardInfo = (BankCardInfo)this.items.get(paramInt);
    localBankCardHolder.name.setText(FlightUtils.getShortName(localBankCardInfo.getShoukname()));
    localBankCardHolder.number.setText(FlightUtils.cutMiddle(localBankCardInfo.getCardNumber()));
    // The branch text is cleared when no branch is present.
    if (localBankCardInfo.getBranch() != null)
      localBankCardHolder.branch.setText(localBankCardInfo.getBranch().toString());
    else
      localBankCardHolder.branch.setText("");
    // New listeners are made on every bind so each captures the card and index this recycled row
    // now shows.
    localBankCardHolder.goLayout.setOnClickListener(new SelectBankCardListener(this, localBankCardInfo));
    localBankCardHolder.deleteLayout.setOnClickListener(new BankCardDeleteListener(this, localBankCardInfo, paramInt));
    return paramView;
  }
}
