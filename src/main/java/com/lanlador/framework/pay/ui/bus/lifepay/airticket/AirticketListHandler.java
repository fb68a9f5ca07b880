/*
 * Reacts to cabin picks posted from the flight list, where arg1 indexes the flight and arg2
 * indexes its cabin. A one-way pick opens page 55 at once. A round-trip pick stores the outbound
 * or return ticket on the activity. It then either opens page 55 with both legs or switches the
 * activity to the leg that still lacks a cabin and reloads the list. Any exception is printed and
 * logged, not rethrown.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.airticket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.CabinInfo;
import com.lanlador.framework.util.DateUtils;

final class AirticketListHandler extends Handler {
    final AirticketListActivity activity;

    AirticketListHandler(AirticketListActivity paramAirticketListActivity) {
        this.activity = paramAirticketListActivity;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        try {
            switch (paramMessage.what) {
                // One-way: the ticket and cabin are stored on the activity. The early return skips
                // the round-trip check below, which reads goTicket and backTicket.
                case 0:
                    Bundle localBundle = new Bundle();
                    localBundle.putInt("type", 0);
                    this.activity.singleTicket = this.activity.singleTickets.get(paramMessage.arg1);
                    this.activity.singleTicket.setSelectCabinInfos( (CabinInfo) this.activity.singleTicket.getCabinInfosList().get(paramMessage.arg2));
                    localBundle.putSerializable("singleticket", this.activity.singleTicket);
                    UiEnv.getInstance().openPage(55, localBundle);
                    return;
                case 1:
                    this.activity.goTicket = this.activity.doubleGoTickets.get(paramMessage.arg1);
                    this.activity.goTicket.setSelectCabinInfos((CabinInfo) this.activity.goTicket.getCabinInfosList().get(paramMessage.arg2));
                    // arg2, the cabin's index within its flight, is also recorded on the chosen
                    // cabin.
                    this.activity.goTicket.getSelectCabinInfos().setIsPosition(paramMessage.arg2);
                    break;
                case 2:
                    this.activity.backTicket = this.activity.doubleBackTickets.get(paramMessage.arg1);
                    this.activity.backTicket.setSelectCabinInfos((CabinInfo) this.activity.backTicket.getCabinInfosList().get(paramMessage.arg2));
                    this.activity.backTicket.getSelectCabinInfos().setIsPosition(paramMessage.arg2);
                    break;
            }


            // Runs after what 1 and 2. With both legs chosen, the pair goes to page 55 as type 1.
            // Example: picking the outbound first (what 1) leaves the return unset, so the last
            // branch sets DOUBLE_BACK and loads return flights for backDate.
            if (this.activity.goTicket.getSelectCabinInfos() != null && this.activity.backTicket.getSelectCabinInfos() != null) {
                Bundle localBundle = new Bundle();
                localBundle.putInt("type", 1);
                localBundle.putSerializable("double_go", this.activity.goTicket);
                localBundle.putSerializable("double_back", this.activity.backTicket);

                UiEnv.getInstance().openPage(55, localBundle);
            } else if (this.activity.goTicket.getSelectCabinInfos() == null) {
                // Reached when a return cabin was picked while the outbound has none. The adapter
                // callback, header and date are switched before the reload so the new list is
                // shown as the outbound leg.
                this.activity.queryState = AirTicketSelectListener.DOUBLE_GO;
                this.activity.ticketAdapter.setCallback(this.activity.queryState);
                this.activity.updateHeader();
                // 更新日期
                this.activity.dateText.setText(DateUtils.formatDate(this.activity.goDate));
                // 加载数据
                new AirticketListLoadTask(this.activity, (byte) 0).execute(new Void[0]);
            } else if (this.activity.backTicket.getSelectCabinInfos() == null) {
                this.activity.queryState = AirTicketSelectListener.DOUBLE_BACK;
                this.activity.ticketAdapter.setCallback(this.activity.queryState);
                this.activity.updateHeader();
                // 更新日期
                this.activity.dateText.setText(DateUtils.formatDate(this.activity.backDate));
                // 加载数据
                new AirticketListLoadTask(this.activity, (byte) 0).execute(new Void[0]);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            Log.e("AirticketListActivity", localException.toString());
        }
        super.handleMessage(paramMessage);
    }
}
