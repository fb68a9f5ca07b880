/*
 * Finishes the TradeQueryConditionActivity passed to its constructor on any click, the same as
 * TradeQueryCloseListener.
 */
package com.lanlador.framework.pay.ui.base.order;

import android.view.View;

final class TradeQueryBackListener implements View.OnClickListener {
    final TradeQueryConditionActivity activity;

    TradeQueryBackListener(
            TradeQueryConditionActivity activity0) {
        super();
        activity = activity0;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
