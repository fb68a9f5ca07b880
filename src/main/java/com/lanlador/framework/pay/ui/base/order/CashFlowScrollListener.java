/*
 * Starts the next CashFlowQueryTask when the user scrolls the cash-flow list to its bottom while
 * more records remain, guarded by the activity's loading and loadDone flags.
 */
package com.lanlador.framework.pay.ui.base.order;

import android.view.View;
import android.widget.AbsListView;

import com.lanlador.framework.pay.commui.R;

final class CashFlowScrollListener implements AbsListView.OnScrollListener{

	final CashFlowQueryResultActivity activity;
	
	CashFlowScrollListener(CashFlowQueryResultActivity activity){
		this.activity = activity;
	}
	
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (activity.items.size() < activity.total) {
			// Example: first 10, 8 visible and 18 rows including the footer gives 18 >= 18, so the
			// bottom is reached.
			boolean arriveBottom = firstVisibleItem + visibleItemCount >= totalItemCount;

			// loading is set before the task starts so repeated onScroll calls do not start a
			// second one; this task is created with cancelable false.
			if (arriveBottom && activity.scrollState != SCROLL_STATE_IDLE && !activity.loading && !activity.loadDone) {
				activity.loading = true;
				activity.footerView.setVisibility(View.VISIBLE);
				activity.loadMoreBar.setVisibility(View.VISIBLE);
				activity.loadMoreNull.setVisibility(View.GONE);
				new CashFlowQueryTask(activity, activity, R.string.loading_com_lanlador_framework_pay,
						R.string.load_fail_com_lanlador_framework_pay, false).execute(new Void[0]);
			}

			// Leaving the bottom clears loadDone so the next arrival there can load again.
			if (!arriveBottom) {
				activity.loadDone = false;
			}
		}
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.scrollState = scrollState;
	}
}
