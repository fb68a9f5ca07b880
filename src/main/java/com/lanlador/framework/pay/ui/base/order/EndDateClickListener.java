/*
 * Opens page 73 for a result, titled "End date", when its view is tapped.
 */
package com.lanlador.framework.pay.ui.base.order;

import android.os.Bundle;
import android.view.View;

import com.lanlador.framework.pay.core.UiEnv;

final class EndDateClickListener implements View.OnClickListener {
    final TradeQueryConditionActivity activity;

    EndDateClickListener(TradeQueryConditionActivity activity0) {
        activity = activity0;
    }

    @Override
    public final void onClick(View v) {
        Bundle b = new Bundle();
        b.putInt("airticket", 0);
        b.putInt("fromAct", 1);
        b.putString("title", "结束日期");
        // Request code 4657 differs from the start-date listener's 4656, which keeps the two
        // results apart.
        UiEnv.getInstance().openPageForResult(73, b, 4657);
    }
}
