/*
 * Filters the source list by a case-insensitive substring match on each item's label and hands the
 * result to the owning BankListAdapter. performFiltering builds a new list of matches, and
 * publishResults replaces owner.items with it and refreshes the list.
 */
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
		// A null or empty query returns source itself, so publishResults restores the full list.
		// Because publishResults casts the result to ArrayList, source must be an ArrayList too.
		if (bankName != null && bankName.length() != 0) {
			List list = new ArrayList();
			for (Iterator it = source.iterator(); it.hasNext();) {
					LabeledItem bi = (LabeledItem) it.next();
				// Items must be LabeledItem. Label and query are both upper-cased, so for label "abc"
				// the queries "AB" and "ab" both match.
				if (bi.getLabel().toUpperCase().contains(bankName.toString().toUpperCase())) {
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
