/*
 * Applies UI updates by message code. 4677 and 4656 move the active dot in favIndicator and
 * adsIndicator, 4657 advances the banner pager and bottom list, and 4658 places a loaded bitmap;
 * HomeGridPageListener, HomePageSelectListener, HomeAutoScrollRunnable and HomeImageLoadThread
 * send these codes in that order. An exception in any case is printed and logged under tag
 * HomeActivity, and the message still reaches Handler.handleMessage.
 */
package com.brirolio.zhifu.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.brirolio.zhifu.R;

final class HomeMessageHandler extends Handler {
    final HomeActivity activity;

    HomeMessageHandler(HomeActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 4677:
                    for(int i = 0; i < this.activity.favPages.size(); i++) {
                        // Dots are found by the tag "ivPos" plus their index. With three pages and
                        // arg1 2, dots 0 and 1 get dot_normal and dot 2 gets dot_active.
                        ImageView icon = (ImageView) this.activity.favIndicator.findViewWithTag("ivPos" + i);
                        if(i == msg.arg1)
                            icon.setImageResource(R.drawable.dot_active);
                        else
                            icon.setImageResource(R.drawable.dot_normal);
                    }
                    break;
                case 4656:
                    for(int i = 0; i < this.activity.views.size(); i++) {
                        ImageView iv = (ImageView) this.activity.adsIndicator.findViewWithTag("ivPos" + (i));
                        if(i == msg.arg1)
                            iv.setImageResource(R.drawable.dot_active);
                        else
                            iv.setImageResource(R.drawable.dot_normal);
                    }
                    break;
                case 4657:
                    if(this.activity.views.size() != 0) {
                        // currentItem grows without bound and the modulo wraps it. Position 7
                        // with 3 banners selects item 1.
                        this.activity.adsPager.setCurrentItem(this.activity.currentItem % this.activity.views.size());
                    }
                    if(this.activity.bottomAdapter.getCount() != 0) {
                        // Each gotoPage that is a multiple of the adapter count jumps the list to
                        // its top, and every other value scrolls one list height down over 500 ms.
                        // With 4 items, ticks 1 to 3 scroll and tick 4 resets.
                        if((this.activity.gotoPage % this.activity.bottomAdapter.getCount()) == 0) {
                            this.activity.bottomList.setSelection(0);
                        } else {
                            this.activity.bottomList.smoothScrollBy(this.activity.bottomList.getHeight(), 500);
                        }
                    }
                    break;
                case 4658:
                    // arg1 is the index sent by HomeImageLoadThread and must be within
                    // flagImgs.
                    this.activity.flagImgs[msg.arg1].setImageBitmap((Bitmap) msg.obj);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("HomeActivity", ex.toString());
        }
        super.handleMessage(msg);
    }

}
