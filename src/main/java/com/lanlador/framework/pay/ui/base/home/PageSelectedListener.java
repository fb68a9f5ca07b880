/*
 * On each banner page selection, sets HomeActivity.advIndex to headGallery's current item, so
 * auto-scroll carries on from that page. It then posts code 4656 with the position in arg1, so
 * HomeMessageHandler highlights the matching dot.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.os.Message;
import android.support.v4.view.ViewPager;

final class PageSelectedListener implements ViewPager.OnPageChangeListener {
    final HomeActivity activity;

    PageSelectedListener(HomeActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageSelected(int position) {
        Message message = new Message();
        message.what = 4656;
        this.activity.advIndex = this.activity.headGallery.getCurrentItem();
        message.arg1 = position;
        this.activity.handler.sendMessage(message);
    }
}
