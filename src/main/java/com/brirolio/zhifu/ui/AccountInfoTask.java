/*
 * Loads the signed-in user's account details and opens a page chosen from them. fetchAccount
 * lazily fills the activity's shared pendingRequest from AppEnv's cacheStore, asks it for the
 * account by session uid, and returns null if the call throws. onResult copies a successful result
 * into the session and routes from the refreshed state. A requestCode other than -1 routes by
 * session state; -1 routes by the auth type given to the constructor.
 */
package com.brirolio.zhifu.ui;

import android.app.Activity;
import android.os.Bundle;

import com.brirolio.zhifu.R;
import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.AuthType;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AccountDetail;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class AccountInfoTask extends LoadingTask {
    final AccountCenterActivity activity2;

    private AuthType accountType = AuthType.TYPE_REAL_IDENTITY;

    /**
     * -1 means no target page, so onResult routes by accountType instead.
     */
    private int requestCode;

    public AccountInfoTask(AccountCenterActivity activity2,
                           Activity activity, int requestCode, AuthType type) {
        super(activity, R.string.INFORMATION, R.string.LOADING_INFO);
        this.activity2 = activity2;
        this.requestCode = requestCode;
        this.accountType = type;
    }

    private AccountDetail fetchAccount() {
        AccountDetail result = null;

        if (activity2.pendingRequest == null) {
            activity2.pendingRequest = AppEnv.getInstance().cacheStore;
        }

        try {
            // The uid becomes a string by concatenation; either exception is printed and leaves
            // result null.
            result = activity2.pendingRequest
                    .createTokenInfo("" + AppEnv.getInstance().session.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public final void onResult(Object result) {
        AccountDetail resultSet = (AccountDetail) result;

        // Both null (what fetchAccount returns when its call throws) and code -1 show the
        // loading-info message.
        if (resultSet == null || resultSet.code == -1) {
            UiEnv.getInstance().showMessage(activity2,
                    activity2.getString(R.string.LOADING_INFO));
            return;
        }

        if (resultSet.code == 0) {
            activity2.bankCardNumber = resultSet.getCardNo();
            // Copying first means each getState and getMerchantStatus check below reads the new
            // values.
            AppEnv.getInstance().session.copyFrom(resultSet);
            if (requestCode != -1) {
                // States 1, 2 and 3 open page 13; state 4 opens requestCode if a card number is on
                // file, else page 11; other states open nothing. Example: requestCode 20, state 4
                // and an empty card number give page 11.
                if (AppEnv.getInstance().session.getState() == 3) {
                    UiEnv.getInstance().openPage(13, null);
                }else if (AppEnv.getInstance().session.getState() == 4) {
                    if (activity2.bankCardNumber != null
                            && !activity2.bankCardNumber.equals("")) {
                        UiEnv.getInstance().openPage(requestCode, null);
                    } else {
                        UiEnv.getInstance().openPage(11,
                                null);
                    }
                } else if (AppEnv.getInstance().session.getState() == 2){
                    UiEnv.getInstance().openPage(13, null);
                }else if (AppEnv.getInstance().session.getState() == 1){
                    UiEnv.getInstance().openPage(13, null);
                }
                // Returning here keeps the accountType routing below from also running.
                return;
            }


            if (accountType == AuthType.TYPE_REAL_IDENTITY) {
                // States 1 and 2 open page 13; any other state opens page 14 flagged for
                // real-identity auth.
                if (AppEnv.getInstance().session.getState() == 1
                        ||( AppEnv.getInstance().session.getState() == 2
                )) {
                    UiEnv.getInstance().openPage(13, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("FLAG_AUTH_TYPE",
                            AuthType.TYPE_REAL_IDENTITY);
                    UiEnv.getInstance().openPage(14, bundle);
                }

            } else if (accountType == AuthType.TYPE_MERCHANT) {
                // Merchant routing needs state 4: merchant status 1 or 2 opens page 79, other
                // statuses open page 14 flagged for merchant auth, and other states ask the user
                // to pass real-name verification first.
                if (AppEnv.getInstance().session.getState() == 4) {
                    if (AppEnv.getInstance().session.getMerchantStatus() == 1
                            || AppEnv.getInstance().session.getMerchantStatus() == 2) {
                        UiEnv.getInstance().openPage(79,
                                null);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("FLAG_AUTH_TYPE",
                                AuthType.TYPE_MERCHANT);
                        UiEnv.getInstance().openPage(14, bundle);
                    }
                } else {
                    UiEnv.getInstance().showMessage(activity2,
                            "请先通过实名认证");
                }

            }

        } else if (resultSet.code == 29) {
            // Code 29 opens page 1 for a result, with request code 2336 and an empty bundle.
            UiEnv.getInstance().openPageForResult(
                    1,
                    new Bundle(),
                    2336);
        } else {
            UiEnv.getInstance().showMessage(activity2, resultSet.msg);

            return;
        }
    }

    @Override
    public final Object doInBackground(Object... arg0) {
        return fetchAccount();
    }
}
