/*
 * Starts paged loading of branches as the list is scrolled to its end. While fewer branches are
 * held than the reported total, reaching the last row starts a BranchPageTask. The loaded and
 * loading flags guard it, and so does pageIndex, which mirrors the latest scroll state.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.view.View;
import android.widget.AbsListView;

import com.lanlador.framework.pay.commui.R;

final class BranchScrollListener implements AbsListView.OnScrollListener {

    final BankBranchListActivity activity;

    BranchScrollListener(BankBranchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.branches.size() < activity.startCount) {// 支行列表长度小于总条数，将会加载
            boolean isLoad = false;
            // True when the last visible row is the last item. For example, 12 first + 8 visible
            // >= 20 total.
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                isLoad = true;
            }
            // pageIndex 0 is SCROLL_STATE_IDLE, so a load starts only while the list is being
            // scrolled or flung.
            if (isLoad && activity.pageIndex != 0 && !activity.loaded && !activity.loading) {
                // Set before the task runs, so further onScroll calls during the load do not start
                // a second one.
                activity.loaded = true;
                activity.footerView.setVisibility(View.VISIBLE);
                activity.loadMoreBar.setVisibility(View.VISIBLE);
                activity.loadMoreNullBar.setVisibility(View.GONE);
                BranchPageTask task = new BranchPageTask(activity, activity, R.string.loading_com_lanlador_framework_pay,
                        R.string.load_fail_com_lanlador_framework_pay, false);
                task.execute();
            }
            if (!isLoad) {
                BankBranchListActivity.updateLoadState(activity);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.pageIndex = scrollState;
    }
}
