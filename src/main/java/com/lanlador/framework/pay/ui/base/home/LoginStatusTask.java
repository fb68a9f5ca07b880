/*
 * Background task that fetches a code list with accountConfig.buildAppInfo. On the main thread it
 * stores the codes as AppEnv's pageNames and caches them, comma-joined, under the CST preference.
 * If the fetch fails, it falls back to the cached CST value instead. After a successful fetch, it
 * checks the session's posId against the codes; when no code is a prefix of it, it blanks the
 * terminal fields and writes them through SqlitePayStore.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.os.AsyncTask;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.model.StringArrayBean;
import com.lanlador.framework.pay.model.UserInfo;
import com.lanlador.framework.pay.storage.SqlitePayStore;

import org.json.JSONException;

import com.lanlador.framework.exception.PayException;

final class LoginStatusTask extends AsyncTask
{

        final LoginUserActivity activity;

        private LoginStatusTask(LoginUserActivity loginuseractivity)
        {
        super();
        activity = loginuseractivity;
        }

        LoginStatusTask(LoginUserActivity loginuseractivity, byte byte0)
        {
         this(loginuseractivity);
        }

        private StringArrayBean fetchLoginStatus()
        {
            StringArrayBean stringarraybean;
            // accountConfig is taken lazily from AppEnv's shared cacheStore on first use.
            if(activity.accountConfig == null){
                activity.accountConfig = (AppEnv.getInstance().cacheStore);
            }
            stringarraybean = null;
            // Either exception is logged and yields null, which onPostExecute treats as a failed
            // fetch.
            try
            {
                stringarraybean = activity.accountConfig.buildAppInfo();
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
                return stringarraybean;
            }
            catch(PayException payexception)
            {
                payexception.printStackTrace();
            }
            return stringarraybean;
        }

        protected final Object doInBackground(Object aobj[])
        {
            return fetchLoginStatus();
        }

        protected final void onPostExecute(Object obj)
        {
            StringArrayBean stringarraybean = (StringArrayBean)obj;

            super.onPostExecute(stringarraybean);
            // Nothing is applied once the activity has set its destroyed flag.
            if(activity.destroyed)
                return;
            try
            {
            // A null result or code -1 means the fetch failed. The saved CST string is then split
            // on commas, so "A,B" gives pageNames {A, B}. A missing or empty CST leaves pageNames
            // as it was.
            if(stringarraybean == null || stringarraybean.code == -1)
            {
                if(activity.requestHelper.getCst() != null && !activity.requestHelper.getCst().equals(""))
                {
                    String as[] = activity.requestHelper.getCst().split(",");
                    if(as != null && as.length > 0)
                    {
                        com.lanlador.framework.pay.core.AppEnv.getInstance().pageNames = as;
                         return;
                    }
                }
                return;
            }
            // Any code other than -1 or 1 leaves pageNames and the preference unchanged.
            if(stringarraybean.code != 1)
                return;
            AppEnv.getInstance().pageNames = stringarraybean.getCodeArray();
            String s = "";
            // For codes A and B this builds "A,B,", and the trailing comma is cut below.
            for(int i = 0; i < stringarraybean.getCodeArray().length; i++){
                s = (new StringBuilder(String.valueOf(s))).append(stringarraybean.getCodeArray()[i]).append(",").toString();
            }
            // An empty code array leaves s empty, so CST is not rewritten.
            if(s != null && s.length() > 0){
                s = s.substring(0, s.length() - 1);
                activity.requestHelper.prefs.edit().putString("CST", s).commit();
            }
            // Without a posId there is nothing to check against the codes.
            if(AppEnv.getInstance().session.getPosId() == null){
                return;
            }
            // A posId that starts with any code keeps the terminal binding. For example, posId
            // "A123" with codes {A, B} returns here.
            for(int j = 0; j < stringarraybean.getCodeArray().length; j++)
            {
                if(!AppEnv.getInstance().session.getPosId().startsWith(stringarraybean.getCodeArray()[j])){
                    continue;
                }
                return;
            }
            // No code matched, so posId, termId and termMac are cleared. The stored user row is
            // then rewritten with these emptied values plus the session's save flag and phone.
            AppEnv.getInstance().session.setPosId("");
            AppEnv.getInstance().session.setTermId("");
            AppEnv.getInstance().session.setTermMac("");
           UserInfo userinfo = new UserInfo();
            userinfo.setTermId(AppEnv.getInstance().session.getTermId());
            userinfo.setTermMac(AppEnv.getInstance().session.getTermMac());
            userinfo.setPosId(AppEnv.getInstance().session.getPosId());
            userinfo.setIsSave(AppEnv.getInstance().session.getIsSave());
            userinfo.setPhone(AppEnv.getInstance().session.getPhone());
            (new SqlitePayStore(activity)).saveUserInfo(userinfo);
                    return;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            return;
        }
}
