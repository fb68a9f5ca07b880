/*
 * Reports each selected page as message 4677 with its index in arg1, which HomeMessageHandler
 * turns into the active dot among favIndicator's dots, while both scroll callbacks do nothing.
 */
package com.brirolio.zhifu.ui;

import android.os.Message;
import android.support.v4.view.ViewPager;

final class HomeGridPageListener implements ViewPager.OnPageChangeListener {
    final HomeActivity activity;

    HomeGridPageListener(HomeActivity activity) {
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
        msg.what = 4677;
        msg.arg1 = position;
        this.activity.handler.sendMessage(msg);
    }
    
}
