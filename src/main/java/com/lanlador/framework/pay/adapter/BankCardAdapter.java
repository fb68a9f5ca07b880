/*
 * Binds the CardInfo entries in the inherited items list to rows that each show one card number.
 * Each row is inflated once and then reused through a BankCardViewHolder kept in the view's tag.
 * The selected card gets a highlight background.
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

public final class BankCardAdapter extends BaseListAdapter {

	private LayoutInflater inflater;

	public BankCardAdapter(Activity activity) {
		super(activity);
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BankCardViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.repay_credit_bankcard_item_com_lanlador_framework_pay,
					null);
			vh = new BankCardViewHolder();
			vh.cardName = (TextView) convertView.findViewById(R.id.tv_cardname);
			convertView.setTag(vh);
		} else {
			vh = (BankCardViewHolder) convertView.getTag();
		}
		// Items must be CardInfo, and the shown number goes through FlightUtils.cutMiddle first.
		// The background is set in both branches because a reused row may still carry the previous
		// card's highlight.
		CardInfo bkc = (CardInfo) items.get(position);
		vh.cardName.setText(FlightUtils.cutMiddle(bkc.getCardNumber()));

		if (bkc.isSelect()) {
			convertView.setBackgroundResource(R.color.c_s);
		} else {
			convertView.setBackgroundResource(R.drawable.btn_list_selectorl_2);
		}

		return convertView;
	}
}
