/*
 * Checks the chosen date range. When it passes, opens the page in activity.jumpType with whole-day
 * start and end timestamps; otherwise shows a message.
 */
package com.lanlador.framework.pay.ui.base.order;

import android.os.Bundle;
import android.view.View;

import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.util.DateUtils;

final class QueryDateClickListener implements View.OnClickListener {
    final TradeQueryConditionActivity activity;

    QueryDateClickListener(TradeQueryConditionActivity activity0) {
        activity = activity0;
    }

    @Override
    public final void onClick(View v) {
        // 0: valid range, 1: range spans months, 2: end date before start date
        int resultMonth = DateUtils.checkDateRange(activity.beginDate.getText().toString(),
                activity.endDate.getText().toString());
        if (resultMonth == 0) {
            Bundle b = new Bundle();
            // Appending 00:00:00 to the start and 23:59:59 to the end makes the range cover both
            // chosen days in full.
            b.putString("gmt_start", activity.beginDate.getText().toString()
                    + " 00:00:00");
            b.putString("gmt_end", activity.endDate.getText().toString()
                    + " 23:59:59");
            UiEnv.getInstance().openPage(activity.jumpType, b);
        } else if (resultMonth == 1) {
            UiEnv.getInstance().showMessage(activity, "日期不能跨月，请重新选择");
        } else if (resultMonth == 2) {
            UiEnv.getInstance().showMessage(activity, "结束日期不能小于开始日期");
        }
    }
}
