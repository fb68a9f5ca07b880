/*
 * When the user confirms a dialog, deletes the activity's cardInfo from the cards stored for the
 * session uid, opens result page 39 with type 3 and a fixed detail text, and finishes the
 * activity.
 */
package com.lanlador.framework.pay.ui.base.card;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;

final class BankcardDeleteConfirmListener implements DialogInterface.OnClickListener {
    final SubmitBankcardActivity activity;

    BankcardDeleteConfirmListener(SubmitBankcardActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {  // 删除确认
        // The which argument is not checked, so any dialog button routed to this listener deletes
        // the card, and the deletion runs on the UI thread with no result checked.
        activity.cardHelper.deleteBankCardForMember(activity.cardInfo, String.valueOf(AppEnv.getInstance().session.getUid()));  // 删除选中的银行卡信息
      
        Bundle bundle = new Bundle();
        bundle.putString("result", activity.getResources().getString(R.string.cardmanage_com_lanlador_framework_pay));
    	bundle.putString("suceessdetail", "历史绑定银行账户删除成功");
        bundle.putInt("type", 3);
        UiEnv.getInstance();
        UiEnv.openPage(39, bundle);

        activity.finish();
    }
}
