/*
 * Opens page 73 for a result, titled "Start date", when its view is tapped.
 */
package com.lanlador.framework.pay.ui.base.order;

import android.os.Bundle;
import android.view.View;

import com.lanlador.framework.pay.core.UiEnv;

final class StartDateClickListener implements View.OnClickListener {
    final TradeQueryConditionActivity activity;

    StartDateClickListener(TradeQueryConditionActivity activity0) {
        activity = activity0;
    }

    @Override
    public final void onClick(View v) {
        Bundle b = new Bundle();
        b.putInt("airticket", 0);
        b.putInt("fromAct", 1);
        b.putString("title", "开始日期");
        // Request code 4656 differs from the end-date listener's 4657, which keeps the two results
        // apart.
        UiEnv.getInstance().openPageForResult(73, b, 4656);
    }
}
