package com.lanlador.framework.pay.adapter;

import android.widget.Filter;

import com.lanlador.framework.pay.model.LabeledItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * 银行搜索
 */
final class BankListFilter extends Filter {
	/**
	 * This is the full list given at construction. Every search starts from it, so an empty or
	 * null query restores all items.
	 */
	private List source;
	final BankListAdapter owner;
	
	
	
	public BankListFilter(BankListAdapter owner, List source) {
		super();
		this.owner = owner;
		this.source = source;
	}


	@Override
	protected final FilterResults performFiltering(CharSequence bankName) {
		FilterResults result = new FilterResults();
		if (bankName != null && bankName.length() != 0) {
			List list = new ArrayList();
			for (Iterator it = source.iterator(); it.hasNext();) {
					LabeledItem bi = (LabeledItem) it.next();
				// Items must be LabeledItem. Only the label is upper-cased, so for label "abc" the
				// query "AB" matches but "ab" does not.
				if (bi.getLabel().toUpperCase().contains(bankName)) {
					list.add(bi);
				}
			}
			result.values = list;
			result.count = list.size();
			return result;
		} else {
			result.values = source;
			result.count = source.size();
			return result;
		}
	}
	
	@Override
	protected final void publishResults(CharSequence charSequence, FilterResults filterResults) {
		owner.items = (ArrayList) filterResults.values;
		owner.notifyDataSetChanged();
	}
}
