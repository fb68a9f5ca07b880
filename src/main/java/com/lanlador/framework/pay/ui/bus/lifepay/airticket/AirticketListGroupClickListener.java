/*
 * Ignores group clicks on the expandable flight list: onGroupClick returns false, so the list's
 * default handling of a group click, expanding or collapsing it, still runs.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.airticket;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 分组点击不做处理，返回 false 交给默认行为
 *
 */
final class AirticketListGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final AirticketListActivity activity;

    AirticketListGroupClickListener(AirticketListActivity paramAirticketListActivity) {
        this.activity = paramAirticketListActivity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView paramExpandableListView, View paramView, int paramInt, long paramLong) {
        return false;
    }
}
