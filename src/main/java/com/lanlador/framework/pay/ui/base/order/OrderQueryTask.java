/*
 * Loads one page of order records for OrderQueryResultActivity and merges it into that activity's
 * list, reading and writing the activity's fields directly. doInBackground fetches the page
 * through queryOrderPage, which also raises the loading flag. onResult appends the rows, advances
 * the page counter and reacts to error codes. onCancelled and the end of onResult both clear the
 * loading state and swap the load-more bar for its empty view.
 */
package com.lanlador.framework.pay.ui.base.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.PagedListResult;
import com.lanlador.framework.pay.model.PaymentOrder;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class OrderQueryTask extends LoadingTask {
    final OrderQueryResultActivity resultActivity;

    public OrderQueryTask(OrderQueryResultActivity activity, Activity parentActivity, int startMsg, int errorMsg, boolean cancelable) {
        super(parentActivity, startMsg, errorMsg, cancelable);
        resultActivity = activity;
    }

    /**
     * Returns null when the service throws, and onResult treats that as a load failure. page is
     * zero-based here but is sent one-based, with 20 rows per page.
     */
    private PagedListResult queryOrderPage() {
        PagedListResult pageResult = null;
        if (resultActivity.service == null) {
            resultActivity.service = AppEnv.getInstance().cacheStore;
        }
        try {
            resultActivity.loading = true;
            pageResult = resultActivity.service.buildRefundInfo(resultActivity.gmtStart,
                    resultActivity.gmtEnd,
                    (resultActivity.page + 1) + "",
                    "20");
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }
        return pageResult;
    }

    @Override
    public final void onResult(Object result) {
        PagedListResult pageResult = (PagedListResult) result;
        if (pageResult == null || pageResult.code == -1) {
            UiEnv.getInstance().showMessage(resultActivity, resultActivity.getString(R.string.load_fail_com_lanlador_framework_pay));
        } else if (pageResult.code == 0) {
            if (pageResult.getList() != null) {
                for (int i = 0; i < pageResult.getList().size(); i++) {
                    resultActivity.items.add((PaymentOrder) pageResult.getList().get(i));
                }
                resultActivity.adapter.setItems(resultActivity.items);
                // page advances only when a list came back. After the first page it is 1, so the
                // next request asks for page "2".
                resultActivity.total = pageResult.getItems();
                resultActivity.page++;
            }
        } else if (pageResult.code == 29) {
            // Code 29 opens page 1 for a result under request code 2336, the same code
            // AccountPayActivity checks in onActivityResult.
            UiEnv.getInstance().openPageForResult(1, new Bundle(), 2336);
        } else {
            UiEnv.getInstance().showMessage(resultActivity, pageResult.msg);
        }
        // Runs after every branch, so the loading state is cleared even on errors.
        resultActivity.loadDone = true;
        resultActivity.loadMoreBar.setVisibility(View.GONE);
        resultActivity.loadMoreNull.setVisibility(View.VISIBLE);
        resultActivity.loading = false;
    }

    @Override
    public final Object doInBackground(Object... params) {
        return queryOrderPage();
    }

    @Override
    public final void onCancelled() {
        resultActivity.loadDone = true;
        resultActivity.loadMoreBar.setVisibility(View.GONE);
        resultActivity.loadMoreNull.setVisibility(View.VISIBLE);
        resultActivity.loading = false;
    }
}
