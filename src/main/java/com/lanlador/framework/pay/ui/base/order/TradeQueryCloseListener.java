/*
 * Finishes the TradeQueryConditionActivity passed to its constructor on any click, the same as
 * TradeQueryBackListener.
 */
package com.lanlador.framework.pay.ui.base.order;

import android.view.View;

final class TradeQueryCloseListener implements View.OnClickListener {
    final TradeQueryConditionActivity activity;

    TradeQueryCloseListener(
            TradeQueryConditionActivity activity0) {
        super();
        activity = activity0;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
