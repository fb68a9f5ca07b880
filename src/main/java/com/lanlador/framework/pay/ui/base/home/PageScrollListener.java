/*
 * Forwards each ViewPager page selection to HomeActivity.selectTab with the new position.
 * Scroll-state and scroll-offset callbacks are ignored.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.support.v4.view.ViewPager;

final class PageScrollListener implements ViewPager.OnPageChangeListener {
    final HomeActivity activity;

    PageScrollListener(HomeActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageSelected(int position) {
        this.activity.selectTab(position);
    }
}
