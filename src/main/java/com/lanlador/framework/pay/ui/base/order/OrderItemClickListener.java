/*
 * Opens page 21 with the tapped order under the key JIAOYIrow, only when its status value is "0",
 * its memo is "true" and its biz code is none of those listed.
 */
package com.lanlador.framework.pay.ui.base.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.PaymentOrder;

import java.io.Serializable;

final class OrderItemClickListener implements AdapterView.OnItemClickListener{
	
	final OrderQueryResultActivity activity;
	
	OrderItemClickListener(OrderQueryResultActivity activity){
		this.activity = activity;
	}
	
	public final void onItemClick(AdapterView<?> av, View view, int position, long id) {
		// Positions at or past items.size() belong to the footer row added after the items, so
		// they are ignored.
		if(position >= activity.items.size()){
			return;
		}
		// Only status "0" with memo "true" qualifies; "true".equals keeps a null memo from
		// throwing.
		if(((PaymentOrder) activity.items.get(position)).getStatusValue().equals("0") && "true".equals(((PaymentOrder) activity.items.get(position)).getMemo())){
			if(!((PaymentOrder) activity.items.get(position)).getBizCode().equals("0005") && !((PaymentOrder) activity.items.get(position)).getBizCode().equals("0006")
					&& !((PaymentOrder) activity.items.get(position)).getBizCode().equals("0007") && !((PaymentOrder) activity.items.get(position)).getBizCode().equals("1002") && !((PaymentOrder) activity.items.get(position)).getBizCode().equals("0003") && !((PaymentOrder) activity.items.get(position)).getBizCode().equals("0004") && !((PaymentOrder) activity.items.get(position)).getBizCode().equals("10020") && !((PaymentOrder) activity.items.get(position)).getBizCode().equals("1002")){
				// The whole order goes into the bundle as a Serializable; UnpayOrderActivity reads
				// an order back from the same JIAOYIrow key.
				Bundle bd = new Bundle();
				bd.putSerializable("JIAOYIrow",
						(Serializable) activity.items.get(position));
				UiEnv.getInstance();
				UiEnv.openPage(21, bd);
			}
			
		}
	}
}
