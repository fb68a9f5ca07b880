/*
 * On each page selection posts message 4656 with the position in arg1, which HomeMessageHandler
 * uses to light the matching adsIndicator dot.
 */
package com.brirolio.zhifu.ui;

import android.os.Message;
import android.support.v4.view.ViewPager;

final class HomePageSelectListener implements ViewPager.OnPageChangeListener {
    final HomeActivity activity;

    HomePageSelectListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int position) {
        Message msg = new Message();
        msg.what = 4656;
        // Resyncing currentItem to the pager makes the next 4657 auto-scroll tick move on from the
        // page now shown rather than from an old count.
        this.activity.currentItem = this.activity.adsPager.getCurrentItem();
        msg.arg1 = position;
        this.activity.handler.sendMessage(msg);
    }
    
}
