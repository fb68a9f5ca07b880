/*
 * Loads the image at the session's head URL, passing AppEnv.imagePath, and sets it on
 * accountHeaderAvatar. Only a non-null bitmap replaces the avatar and clears the static
 * HomeActivity.refreshBalance flag, so a null result leaves both as they were.
 */
package com.brirolio.zhifu.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;

final class HomeBitmapTask extends AsyncTask {
    final HomeActivity activity;
    
    HomeBitmapTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object doInBackground(Object... params) {
        return FlightUtils.loadBitmap(AppEnv.getInstance().session.getHeadUrl(), AppEnv.getInstance().imagePath);
    }
    
    @Override
    protected void onPostExecute(Object result) {
        Bitmap bm = (Bitmap) result;
        
        super.onPostExecute(bm);
        
        if(bm != null) {
            this.activity.accountHeaderAvatar.setImageBitmap(bm);
            HomeActivity.refreshBalance = false;
        }
    }

}
