/*
 * Loads each image URL in array order on this thread, passing AppEnv.imagePath. It posts every
 * bitmap to activity.handler as message 4658, with its array index in arg1, so HomeMessageHandler
 * sets it on flagImgs at that index on the handler's thread.
 */
package com.brirolio.zhifu.ui;

import android.graphics.Bitmap;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;

final class HomeImageLoadThread extends Thread {
    final HomeActivity activity;
    private Object[] images;
    
    HomeImageLoadThread(HomeActivity activity, Object[] images) {
        this.activity = activity;
        
        this.images = images;
    }
    
    @Override
    public void run() {
        for(int i = 0; i < this.images.length; i++) {
            Bitmap bitmap = FlightUtils.loadBitmap((String) this.images[i], 
                    AppEnv.getInstance().imagePath);
            
            this.activity.handler.sendMessage(this.activity.handler.obtainMessage(4658, i, 0, bitmap));
        }
    }
}
