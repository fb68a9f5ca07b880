/*
 * Applies home-screen UI updates on the handler's thread for three message codes. One code redraws
 * the banner dots, one steps the banner and the news list together, and one puts a loaded bitmap
 * into dotViews. AutoScrollRunnable posts the stepping code and PageSelectedListener posts the dot
 * code. Exceptions are logged and swallowed.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.lanlador.framework.pay.commui.R;

final class HomeMessageHandler extends Handler {
    final HomeActivity activity;

    HomeMessageHandler(HomeActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        try {
            switch(msg.what) {
                case 4656:
                    // Dots are found by tag "ivPos"+index. The one equal to arg1 gets home_dot1
                    // and every other dot gets home_dot2.
                    for(int i = 0; i < this.activity.headViews.size(); ++i) {
                        ImageView iv1 = (ImageView)this.activity.hastrolBox.findViewWithTag("ivPos" + i);
                        if(i == msg.arg1) {
                            iv1.setImageResource(R.drawable.home_dot1);
                        } else {
                            iv1.setImageResource(R.drawable.home_dot2);
                        }
                    }
                    break;
                case 4657:
                    if(this.activity.headViews.size() != 0) {
                        // advIndex only grows, so the modulo wraps it. For example, 7 with 3
                        // banners selects item 1.
                        this.activity.headGallery.setCurrentItem(this.activity.advIndex % this.activity.headViews.size());
                    }

                    if(this.activity.newsAdapter.getCount() != 0) {
                        // With 4 news items, offsets 1 to 3 scroll down one list height over 500
                        // ms, and offset 4 scrolls back to position 0.
                        if(this.activity.pageOffset % this.activity.newsAdapter.getCount() == 0) {
                            this.activity.newsList.smoothScrollToPosition(0);
                        } else {
                            this.activity.newsList.smoothScrollBy(this.activity.newsList.getHeight(), 500);
                        }
                    }
                    break;
                case 4658:
                    this.activity.dotViews[msg.arg1].setImageBitmap((Bitmap)msg.obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HomeActivity", e.toString());
        }

        super.handleMessage(msg);
    }
}
