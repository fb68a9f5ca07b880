/*
 * Handles the positive button of the dialog that WangRechargeQueryTask builds: each click starts a
 * new WangRechargeTask on the owner's activity, whatever button index arrives.
 */
package com.brirolio.zhifu.ui;

import android.content.DialogInterface;

final class WangRechargeConfirmListener implements DialogInterface.OnClickListener {
    final WangRechargeQueryTask owner;

    WangRechargeConfirmListener(WangRechargeQueryTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new WangRechargeTask(this.owner.activity, this.owner.activity).execute(new Void[0]);
    }
    
}
