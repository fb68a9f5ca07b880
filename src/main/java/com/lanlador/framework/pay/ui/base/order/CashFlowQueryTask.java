/*
 * Fetches one page of cash-flow records for CashFlowQueryResultActivity as a LoadingTask and
 * merges it into the activity's shared list state. queryCashFlow asks the gateway for the user's
 * records between the activity's dates, twenty per page, at page number page + 1; errors are
 * printed and give null. onResult appends the rows and updates total and page on success, opens a
 * relogin page on code 29, or otherwise shows the server message. Every outcome then marks the
 * load finished and shows the end-of-list footer.
 */
package com.lanlador.framework.pay.ui.base.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.PagedListResponse;
import com.lanlador.framework.pay.model.TradeRecord;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class CashFlowQueryTask extends LoadingTask {

	final CashFlowQueryResultActivity activity;

	public CashFlowQueryTask(CashFlowQueryResultActivity activity, Activity ownerActivity, int loadingResourceId, int failResourceId, boolean cancelable) {

		super(ownerActivity, loadingResourceId, failResourceId, cancelable);
		this.activity = activity;

	}

	/**
	 * 账户明细
	 * 
	 * @return PagedListResponse
	 */
	private PagedListResponse queryCashFlow() {
		if (activity.service == null) {
			activity.service = AppEnv.getInstance().cacheStore;
		}

		PagedListResponse response = null;

		try {
			if (false)
				throw (PayException) null;
			// Example: with page 0 the first call sends page "1" and size "20"; after a success
			// page becomes 1 and the next call sends "2".
			response = activity.service.buildOrderCode(AppEnv.getInstance().session.getUid() + "", activity.gmtStart, activity.gmtEnd, (activity.page + 1) + "", "20");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		return response;
	}

	public final Object doInBackground(Object aobj[]) {
		return queryCashFlow();
	}

	/**
	 * 列表取得结束
	 */
	public final void onResult(Object obj) {
		PagedListResponse resp = (PagedListResponse) obj;
		// A null reply (exception or failed call) and code -1 both end in the generic load-failure
		// message.
		if (resp != null && resp.code != -1) {
			// 查询成功
			if (resp.code == 0) {
				// page and total move only when the list is non-null, so after a success without a
				// list the next request asks for the same page again.
				if (resp.getList() != null) {
					for (int i = 0; i < resp.getList().size(); i++) {
						activity.items.add((TradeRecord) resp.getList().get(i));
					}
					// 重置适配器的列表
					activity.adapter.setItems(activity.items);
					activity.total = resp.getItems();
					activity.page++;
				}
			}
			// 需要重新登录
			else if (resp.code == 29) {
				UiEnv.getInstance();
				// Request code 2336 matches the check in the activity's onActivityResult, which
				// reruns the query after relogin.
				UiEnv.openPageForResult(1, new Bundle(), 2336);
			} else {
				UiEnv.getInstance();
				UiEnv.showMessage(activity, resp.msg);
			}
		} else {
			UiEnv.getInstance();
			UiEnv.showMessage(activity, activity.getString(R.string.load_fail_com_lanlador_framework_pay));
		}
		// These resets run on every outcome so that the scroll listener can start another load.
		activity.loadDone = true;
		activity.loadMoreBar.setVisibility(View.GONE);
		activity.loadMoreNull.setVisibility(View.VISIBLE);
		activity.loading = false;
	}

	/**
	 * Cancelling leaves the same end state as a finished request, without touching items, total or
	 * page.
	 */
	public final void onCancelled() {
		activity.loadDone = true;
		activity.loadMoreBar.setVisibility(View.GONE);
		activity.loadMoreNull.setVisibility(View.VISIBLE);
		activity.loading = false;
	}

}
