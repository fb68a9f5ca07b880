package com.lanlador.framework.pay.ui.base.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.UserInfo;
import com.lanlador.framework.pay.storage.SqlitePayStore;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

import com.lanlador.framework.exception.PayException;

/**
 * Sends the phone and password and, on success, fills the session and decides where to go next.
 */
final class LoginTask extends LoadingTask
{

        final LoginUserActivity activity;

        public LoginTask(LoginUserActivity loginuseractivity, Activity activity1, int i, int j)
        {
        super(activity1, i, j);
        activity = loginuseractivity;
        }

        /**
         * Returns null when buildBalanceInfo throws; onSuccess treats null like code -1.
         */
        private UserInfo requestLogin()
        {
            UserInfo userinfo ;
            if(activity.accountConfig == null) {
                activity.accountConfig = (AppEnv.getInstance().cacheStore);
            }
            userinfo = null;
            try
            {
                userinfo = activity.accountConfig.buildBalanceInfo(activity.phoneInput.getText().toString(), activity.passwordInput.getText().toString());
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
                return userinfo;
            }
            catch(PayException payexception)
            {
                payexception.printStackTrace();
            }
            return userinfo;
        }

        public final void onResult(Object obj)
        {
            UserInfo userinfo = (UserInfo)obj;
            if(userinfo == null || userinfo.code == -1)
            {
                UiEnv.getInstance().showMessage(activity, activity.getString(R.string.load_fail_com_lanlador_framework_pay));
                return;
            }
            // Code 0 is success; every other code shows a message and stays on this screen.
            if(userinfo.code == 0)
            {
                HomeActivity.sAutoScroll = true;
                AppEnv.getInstance().session.setToken(userinfo.getToken());
                AppEnv.getInstance().session.setMemberId(userinfo.getMemberId());
                AppEnv.getInstance().session.setPhone(userinfo.getPhone());
                AppEnv.getInstance().session.setName(userinfo.getName());
                AppEnv.getInstance().session.setExpiresIn(userinfo.getExpiresIn());
                // Login time is kept in whole seconds, e.g. 12,345 ms becomes 12.
                AppEnv.getInstance().session.setTime(System.currentTimeMillis() / 1000L);
                AppEnv.getInstance().session.setState(userinfo.getState());
                AppEnv.getInstance().session.setHeadUrl(userinfo.getHeadUrl());
                AppEnv.getInstance().session.setMemo(userinfo.getMemo());
                AppEnv.getInstance().session.msg = userinfo.msg;
                AppEnv.getInstance().session.setStateMsg(userinfo.getStateMsg());
                AppEnv.getInstance().session.setCard(userinfo.getCard());
                // The bank card is stored only when it has a non-empty card number.
                if(userinfo.getCard() != null && userinfo.getCard().getCardNo() != null && userinfo.getCard().getCardNo().length() > 0){
                    activity.dataLoader.saveBankCardForMember(userinfo.getCard(), String.valueOf(userinfo.getMemberId()));
                }
                if(activity.saveUserCheckBox.isChecked()){
                    AppEnv.getInstance().session.setIsSave(1);
                }else{
                    AppEnv.getInstance().session.setIsSave(0);
                }
                // A last_user of 0 means no one logged in before. When a different member logs in,
                // the terminal binding is cleared so the terminal is not carried over to that
                // member.
                if(activity.requestHelper.getLastUser() != (long)0 && activity.requestHelper.getLastUser() != AppEnv.getInstance().session.getMemberId()){
                    AppEnv.getInstance().session.setTermId("");
                    AppEnv.getInstance().session.setTermMac("");
                    AppEnv.getInstance().session.setPosId("");
                }
                 // last_user is updated only after the comparison above, which needs the previous
                 // value.
                 activity.requestHelper.prefs.edit().putLong("last_user", AppEnv.getInstance().session.getMemberId()).commit();
                // Saves the terminal fields, save flag, city and phone that the next start reads
                // back.
                UserInfo userinfo1 = new UserInfo();
                userinfo1.setTermId(AppEnv.getInstance().session.getTermId());
                userinfo1.setTermMac(AppEnv.getInstance().session.getTermMac());
                userinfo1.setPosId(AppEnv.getInstance().session.getPosId());
                userinfo1.setIsSave(AppEnv.getInstance().session.getIsSave());
                userinfo1.setCityName(AppEnv.getInstance().session.getCityName());
                userinfo1.setPhone(AppEnv.getInstance().session.getPhone());
                (new SqlitePayStore(activity)).saveUserInfo(userinfo1);
                // With fromActivity 100, the caller gets result 2320 and nothing else opens.
                if(activity.fromActivity == 100){
                    activity.setResult(2320, new Intent());
                    activity.finish();
                    return;
                }
                // A POS id is already bound: go on to page 8, or return result 2320 when started
                // by another screen.
                if(AppEnv.getInstance().session.getPosId() != null && AppEnv.getInstance().session.getPosId().length() != 0){
                    if(activity.fromActivity == 0){
                        UiEnv.getInstance().openPage(8, null);
                    }else{
                        activity.setResult(2320, new Intent());
                    }

                }else{
                    // With no POS id, page 8 opens with the origin and a goAct of 4.
                    Bundle bundle = new Bundle();
                    bundle.putInt("fromAct", activity.fromActivity);
                    bundle.putInt("goAct", 4);
                    UiEnv.getInstance().openPage(8, bundle);
                }
                activity.finish();
                return;
            }
            // Code 918 gets a fixed message. Other codes show the server's msg.
            if(userinfo.code == 918){
                UiEnv.getInstance().showMessage(activity, "\u65E0\u6CD5\u767B\u5F55\uFF0C\u8BF7\u6CE8\u518C");
                return;
            }else{
                UiEnv.getInstance().showMessage(activity, userinfo.msg);
            }
        }

        public final Object doInBackground(Object aobj[])
        {
            return requestLogin();
        }


}
