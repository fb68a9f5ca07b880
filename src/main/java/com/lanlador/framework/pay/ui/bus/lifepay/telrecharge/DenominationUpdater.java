/*
 * Refills the denomination spinner each time the carrier spinner reports a selection, using the
 * arrays held by TelRechargeActivity. It then resets the denomination choice to the first entry.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.telrecharge;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

/**
 * 更新充值面额。
 *
 */
final class DenominationUpdater implements OnItemSelectedListener {
    final TelRechargeActivity activity;
    DenominationUpdater(TelRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // 根据运营商不同加载对应面额
        activity.denominationAdapter.clear();
        if (position == 0) { // 未选择运营商
            activity.denominationAdapter.add("-");
        } else if (position == 1) { // 电信
            for (String d : activity.telecomDenominations) {
                activity.denominationAdapter.add(d);
            }
        } else if (position == 2) { // 联通
            for (String d : activity.unicomDenominations) {
                activity.denominationAdapter.add(d);
            }
        }
        activity.denominationSpinner.setSelection(0, true);
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
