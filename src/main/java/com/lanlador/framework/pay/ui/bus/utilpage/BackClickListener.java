/*
 * Click handler that closes the branch list screen by calling finish on the activity it was built
 * with.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    
	final BankBranchListActivity activity;

    BackClickListener(BankBranchListActivity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    public final void onClick(View v) {
        activity.finish();
    }
}
