/*
 * Asks the server whether a newer app version exists and reacts on the About screen.
 * doInBackground calls fetchVersion, which sends the terminal id and the local version name
 * through the activity's PayGateway. onResult then turns the returned AppUpdate into a message, an
 * update dialog, or a jump to page 1. A successful reply is stored in the activity's versionInfo
 * for UpdateHandler.
 */
package com.lanlador.framework.pay.ui.base.assist;

import android.app.Activity;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.AppUpdate;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class CheckVersionTask extends LoadingTask {
    final AboutSoftActivity activity;

    public CheckVersionTask(AboutSoftActivity aboutSoftActivity, Activity hostActivity, int loadingMessage, int failMessage) {
        super(hostActivity, loadingMessage, failMessage);
        activity = aboutSoftActivity;
    }

    private AppUpdate fetchVersion() {
        AppUpdate app = null;
        // The gateway comes from AppEnv's cacheStore only when the activity has none yet, and it
        // stays on the activity for later checks.
        if (activity.apiClient == null) {
            activity.apiClient = AppEnv.getInstance().cacheStore;
        }
        try {
            app = activity.apiClient.buildSettleInfo(AppEnv.getInstance().terminalId, FlightUtils.getVersionName(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PayException e) {
        	e.printStackTrace();
        }
        return app;
    }

    @Override
    public final Object doInBackground(Object... params) {
        return fetchVersion();
    }

    @Override
    public final void onResult(Object result) {
        AppUpdate update = (AppUpdate) result;
        // A null result and code -1 share the failure branch at the bottom.
        if (update != null && update.code != -1) {
            if (update.isSuccess()) {
                activity.versionInfo = update;
                // The final-version flag wins outright. Otherwise needsUpdate compares the
                // server's final version with this install, and only a positive answer opens the
                // dialog with the enforce flag, memo and download URL.
                if (update.isFinalVersionFlag()) {
                    UiEnv.getInstance();
                    UiEnv.showMessage(activity, "当前已是最新版本", new Object[] {
                        ""
                    });
                } else if (FlightUtils.needsUpdate(activity, update.getFinalVersion())) {
                    UiEnv.getInstance().showUpdateDialog(AppEnv.getInstance().currentActivity, update.isEnforceUpdate(), update.getMomo(), activity.versionInfo.getDownloadUrl());
                } else {
                    UiEnv.getInstance();
                    UiEnv.showMessage(activity, "当前已是最新版本", new Object[] {
                        ""
                    });
                }
            } else if (update.code == 29) {
                // session expired: back to the login page
                UiEnv.getInstance();
                UiEnv.openPage(1, null);
            } else {
                UiEnv.getInstance();
                UiEnv.showMessage(activity, update.msg);
            }
        } else {
            UiEnv.getInstance();
            UiEnv.showMessage(activity, activity.getString(R.string.load_fail_com_lanlador_framework_pay));
        }
    }
}
