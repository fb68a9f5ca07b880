/*
 * Starts another OrderQueryTask when the order list reaches its bottom during a scroll and fewer
 * than total rows are loaded.
 */
package com.lanlador.framework.pay.ui.base.order;

import android.view.View;
import android.widget.AbsListView;

import com.lanlador.framework.pay.commui.R;

final class OrderScrollListener implements AbsListView.OnScrollListener{

	final OrderQueryResultActivity activity;
	
	OrderScrollListener(OrderQueryResultActivity activity){
		this.activity = activity;
	}
	
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (activity.items.size() < activity.total) {
			// The bottom is reached when the last visible position meets the row count, footer
			// included; for example 12 + 8 >= 20.
			boolean arriveBottom = firstVisibleItem + visibleItemCount >= totalItemCount;

			// A task starts only during a non-idle scroll with loading and loadDone both clear,
			// and is created with cancelable false.
			if (arriveBottom && activity.scrollState != SCROLL_STATE_IDLE && !activity.loading && !activity.loadDone) {
				activity.footerView.setVisibility(View.VISIBLE);
				activity.loadMoreBar.setVisibility(View.VISIBLE);
				activity.loadMoreNull.setVisibility(View.GONE);
				new OrderQueryTask(activity, activity, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay, false).execute(new Void[0]);
			}

			// Scrolling away from the bottom clears loadDone so the next arrival there can load
			// again.
			if (!arriveBottom) {
				activity.loadDone = false;
			}
		}
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.scrollState = scrollState;
	}
}
