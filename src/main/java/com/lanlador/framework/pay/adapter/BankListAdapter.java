/*
 * Shows a searchable one-text list whose items may be BankItem, SelectableItem, CityInfo or
 * ContactInfo objects, all written into the same tv_bankname view. Rows are recycled through a
 * BankViewHolder in the view tag. getFilter hands out one BankListFilter, which narrows the
 * inherited items list by label and writes the result back into it.
 */
package com.lanlador.framework.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.model.BankItem;
import com.lanlador.framework.pay.model.CityInfo;
import com.lanlador.framework.pay.model.ContactInfo;
import com.lanlador.framework.pay.model.SelectableItem;

/**
 * 开户银行选择
 */
public final class BankListAdapter extends BaseListAdapter implements Filterable {
	private BankListFilter filter;
	private LayoutInflater inflater;

	public BankListAdapter(Activity activity) {
		super(activity);
		inflater=LayoutInflater.from(activity);
	}


	@Override
	public final Filter getFilter() {
		// The filter is made once, holding the items list as it stands on the first call. Every
		// later search scans that list, so a shorter query widens the results again even though
		// publishResults has replaced items.
		if (filter == null)
			filter = new BankListFilter(this, items);
		return filter;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BankViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.select_bank_item_com_lanlador_framework_pay, null);
			vh = new BankViewHolder();
			vh.bankName = (TextView) convertView
					.findViewById(R.id.tv_bankname);
			convertView.setTag(vh);
		} else {
			vh = (BankViewHolder) convertView.getTag();
		}

		// Types are tested in this order and the first match wins. BankItem and SelectableItem
		// rows are highlighted when selected, CityInfo rows when hot, and ContactInfo rows never.
		// An item of any other type leaves the recycled row's old text and background in place.
		if(items.get(position) instanceof BankItem){//开户银行
			BankItem bankItem=(BankItem) items.get(position);
			vh.bankName.setText(bankItem.getBankName());
			if(bankItem.isSelect()){
				convertView.setBackgroundResource(R.color.c_s);
			}else{
				convertView.setBackgroundResource(R.drawable.btn_list_selectorl_2);
			}
		}else if(items.get(position) instanceof SelectableItem){
			SelectableItem bankItem=(SelectableItem) items.get(position);
			vh.bankName.setText(bankItem.getName());
			if(bankItem.isSelect()){
				convertView.setBackgroundResource(R.color.c_s);
			}else{
				convertView.setBackgroundResource(R.drawable.btn_list_selectorl_2);
			}
		
		//城市
		}else if(items.get(position) instanceof CityInfo){
			CityInfo ci=(CityInfo) items.get(position);
			vh.bankName.setText(ci.getCity());
			if(ci.isHot()){
				convertView.setBackgroundResource(R.color.c_s);
			}else{
				convertView.setBackgroundResource(R.drawable.btn_list_selectorl_2);
			}
			//联系人
		}else if(items.get(position) instanceof ContactInfo){
			ContactInfo ci=(ContactInfo) items.get(position);
			vh.bankName.setText(ci.getName());
			convertView.setBackgroundResource(R.drawable.btn_list_selectorl_2);
		}


		return convertView;
	}

}
