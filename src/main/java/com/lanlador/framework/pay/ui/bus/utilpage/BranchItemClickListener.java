/*
 * Returns the tapped branch to the caller. On a tap, it puts the item's name under "fenhang" when
 * the adapter item is a ContactInfo, sets result code 273 and finishes the list activity.
 */
package com.lanlador.framework.pay.ui.bus.utilpage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanlador.framework.pay.model.ContactInfo;

final class BranchItemClickListener implements AdapterView.OnItemClickListener {

    final BankBranchListActivity activity;

    BranchItemClickListener(BankBranchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        if (activity.adapter.getItem(position) instanceof ContactInfo){
            intent.putExtra("fenhang", ((ContactInfo) activity.adapter.getItem(position)).getName());
        }
        // Result 273 is sent even when the item was not a ContactInfo and no name was added.
        activity.setResult(273, intent);
        activity.finish();
    }
}
