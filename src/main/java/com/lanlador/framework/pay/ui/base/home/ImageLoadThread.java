/*
 * Worker thread that loads each image URL in turn with FlightUtils.loadBitmap, using AppEnv's
 * imagePath. It posts each result to the activity's handler with what 4658, the array index in
 * arg1 and the bitmap as obj.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.graphics.Bitmap;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;

final class ImageLoadThread extends Thread {

    final HomeActivity activity;
    private Object images[];

    private ImageLoadThread(HomeActivity homeactivity, Object aobj[])
    {
        super();
        activity = homeactivity;
        images = aobj;
    }

    ImageLoadThread(HomeActivity homeactivity, Object aobj[], byte byte0)
    {
        this(homeactivity, aobj);
    }

    public final void run()
    {
        // Whatever loadBitmap returns is posted as it is. An entry that is not a String makes the
        // cast throw, which ends the thread.
        for(int i = 0; i < images.length; i++)
        {
            Bitmap bitmap = FlightUtils.loadBitmap((String)images[i], AppEnv.getInstance().imagePath);
            activity.handler.sendMessage(activity.handler.obtainMessage(4658, i, 0, bitmap));

        }

    }
}
