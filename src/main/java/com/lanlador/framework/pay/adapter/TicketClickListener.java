/*
 * Opens page 59 through UiEnv, passing the train and ticket entry behind the tapped ticket cell of
 * a TrainTicketBatchAdapter.
 */
package com.lanlador.framework.pay.adapter;

import android.os.Bundle;
import android.view.View;

import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.TrainInfo;

import java.io.Serializable;

/**
 * 批量订票
 */
final class TicketClickListener implements View.OnClickListener {

	final TrainTicketBatchAdapter adapter;

	TicketClickListener(TrainTicketBatchAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		String data = (String) v.getTag();
		// The tag is the "group:index" string set in getChildView, where index points into the
		// train's getInfos list, not at a child row.
		String[] parts = data.split(":");
		int groupPosition = Integer.valueOf(parts[0]);
		int childPosition = Integer.valueOf(parts[1]);
		Bundle b = new Bundle();
		b.putSerializable("schedules", (Serializable) adapter.groups.get(groupPosition));
		b.putSerializable(
				"trianSeatInfo",
				(Serializable) ((TrainInfo) adapter.groups.get(groupPosition)).getInfos()
						.get(childPosition));
		UiEnv.getInstance();
		UiEnv.openPage(59, b);
	}
}
