/*
 * Loads the next page of bank branches off the UI thread and merges it into the list activity's
 * state. doInBackground asks the activity's gateway for page pageCount+1 with a page size of 20.
 * onResult then appends the branches, refreshes the adapter, records the total count and advances
 * pageCount. The task reads and writes the activity's fields directly, so the loaded, pageCount
 * and startCount values it leaves behind decide when BranchScrollListener starts the next load.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.BranchPage;
import com.lanlador.framework.pay.model.ContactInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class BranchPageTask extends LoadingTask {

    final BankBranchListActivity activity;

    public BranchPageTask(BankBranchListActivity activity, Activity context, int displayMessageId,
            int errorMessageId, boolean cancelable) {
        super(context, displayMessageId, errorMessageId, cancelable);
        this.activity = activity;
    }

    /** 执行异步加载,获取下一页支行 */
    @Override
    public final Object doInBackground(Object... params) {
    	BranchPage branchPage = null;
    	if (activity.gateway == null) {
			// The gateway is taken from AppEnv's cache store only when the activity has none yet,
			// so later loads reuse it.
			activity.gateway = AppEnv.getInstance().cacheStore;
		}
        try {
        	branchPage = activity
                    .gateway
                    .buildSignResult(activity.bankName,
                            activity.city,
                            activity.province, activity.name,
                            (activity.pageCount + 1) + "", "20");
        } catch (JSONException e) {
            // Errors are swallowed and null is returned, which onResult reports as a load
            // failure.
            e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }

        return branchPage;
    }

    /** 异步加载完成之后执行选项,主要功能更新ListView */
    @Override
    public final void onResult(Object param) {
        BranchPage branchPage = (BranchPage) param;
        // Cleared before the outcome is checked, so whether the page succeeded or failed, the
        // scroll listener may start another load.
        activity.loaded = false;
        if (branchPage == null || branchPage.code == -1) {
            UiEnv.getInstance().showMessage(activity, activity.getString(R.string.load_fail_com_lanlador_framework_pay));
        } else if (branchPage.isSuccess()) {
            if (branchPage.getBranchs() != null) {
                for (int i = 0; i < branchPage.getBranchs().size(); i++) {
                    activity.branches.add((ContactInfo) branchPage.getBranchs().get(i));
                }
                activity.adapter.setItems(activity.branches);
                // startCount holds the total the server reports; the scroll listener stops loading
                // once the branch list reaches it.
                activity.startCount = branchPage.getItems();
                // pageCount moves only on a successful page with a branch list, so a failed page
                // is requested again. For example, with pageCount 0, page "1" is requested until
                // one succeeds.
                activity.pageCount++;
            }
        } else if (branchPage.code == 29) {
            // Code 29 opens page 1 for a result under request 0x920 instead of showing the server
            // message.
            UiEnv.getInstance().openPageForResult(1, new Bundle(), 0x920);
        } else {
        	UiEnv.getInstance().showMessage(activity, branchPage.msg);
        }
        BankBranchListActivity.updateLoadState(activity);
        activity.loadMoreBar.setVisibility(View.GONE);
        activity.loadMoreNullBar.setVisibility(View.VISIBLE);
    }

    /** 异步加载取消之后执行选项 */
    @Override
    public final void onCancelled() {
        activity.loadMoreBar.setVisibility(View.GONE);
        activity.loadMoreNullBar.setVisibility(View.VISIBLE);
    }

}
