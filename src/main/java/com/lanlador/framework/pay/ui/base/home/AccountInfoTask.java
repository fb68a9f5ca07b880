/*
 * Drives a version check for the account center. doInBackground calls fetchAccountInfo, and its
 * AppUpdate result, or null, is what onResult receives. The fetch fills the activity's cardInfo
 * from the shared cache store if it is still unset, then asks it for update info using the
 * terminal id and the app's version name. onResult stores a successful result in the activity's
 * userInfo, where AccountCenterHandler later reads the download URL and the enforce flag.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.app.Activity;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.AppUpdate;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

/**
 * Checks for a newer app version in the background and reports the outcome in onResult.
 */
final class AccountInfoTask extends LoadingTask {
    final AccountCenterActivity activity;

    public AccountInfoTask(AccountCenterActivity activity, Activity hostActivity, int loadingText, int failText) {
        super(hostActivity, loadingText, failText);
        this.activity = activity;
    }

    private AppUpdate fetchAccountInfo() {
        AppUpdate update = null;
        AppUpdate result = null;
        // Filled on first use, so later runs reuse the same store.
        if (this.activity.cardInfo == null) {
            this.activity.cardInfo = AppEnv.getInstance().cacheStore;
        }

        try {
            // If either checked exception is thrown, result stays null, and onResult reports that
            // as a load failure.
            update = this.activity.cardInfo.buildSettleInfo(AppEnv.getInstance().terminalId, FlightUtils.getVersionName(this.activity));
            result = update;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public final void onResult(Object data) {
        AppUpdate update = (AppUpdate) data;
        // A null result and code -1 both fall through to the generic load-failure string.
        if (update != null && update.code != -1) {
            if (update.isSuccess()) {
                this.activity.userInfo = update;
                // The same fixed up-to-date message is shown when the final-version flag is set or
                // when needsUpdate returns false. Only otherwise does the update dialog appear,
                // with the server memo and the download URL just stored.
                if (update.isFinalVersionFlag()) {
                    UiEnv.getInstance().showMessage(this.activity, "当前已是最新版本", new Object[]{""});
                } else if (FlightUtils.needsUpdate(this.activity, update.getFinalVersion())) {
                    UiEnv.getInstance().showUpdateDialog(AppEnv.getInstance().currentActivity, update.isEnforceUpdate(), update.getMomo(), this.activity.userInfo.getDownloadUrl());
                } else {
                    UiEnv.getInstance().showMessage(this.activity, "当前已是最新版本", new Object[]{""});
                }
            } else if (update.code == 29) {
                UiEnv.getInstance().openPage(1, null);
            } else {
                // Failures other than code 29 show the server's msg text.
                UiEnv.getInstance().showMessage(this.activity, update.msg);
            }
        } else {
            UiEnv.getInstance().showMessage(this.activity, this.activity.getString(R.string.load_fail_com_lanlador_framework_pay));
        }

    }

    public final Object doInBackground(Object[] params) {
        return this.fetchAccountInfo();
    }
}
