/*
 * Turns a click on an air-ticket row into a handler message for AirticketListActivity. The
 * adapter's callback mode picks the message code, and the clicked view's string tag carries two
 * integers that become the message arguments.
 */
package com.lanlador.framework.pay.adapter;

import android.os.Message;
import android.view.View;

import com.lanlador.framework.pay.ui.bus.lifepay.airticket.AirTicketSelectListener;
import com.lanlador.framework.pay.ui.bus.lifepay.airticket.AirticketListActivity;

final class AirticketClickListener
  implements View.OnClickListener
{
  final AirTicketBatchAdapter adapter;

  AirticketClickListener(AirTicketBatchAdapter paramAirTicketBatchAdapter)
  {
    this.adapter = paramAirTicketBatchAdapter;
  }

  public final void onClick(View paramView)
  {
    // Modes are compared by identity: SINGLE sends what 0, DOUBLE_GO sends 1 and DOUBLE_BACK sends
    // 2, and any other callback value sends nothing.
    if (this.adapter.callback == AirTicketSelectListener.SINGLE)
    {
      // The adapter's activity must be an AirticketListActivity, or this cast throws.
      AirticketListActivity localAirticketListActivity3 = (AirticketListActivity)this.adapter.activity;
      if (localAirticketListActivity3 != null)
      {
        Message localMessage3 = new Message();
        localMessage3.what = 0;
        // The tag must be a String of the form "a:b" with integer parts; for example "3:7" gives
        // arg1 3 and arg2 7, while a missing colon or a non-number throws before anything is sent.
        String[] arrayOfString3 = ((String)paramView.getTag()).split(":");
        localMessage3.arg1 = Integer.valueOf(arrayOfString3[0]).intValue();
        // The outer valueOf rewraps the same int, so arg2 is just the parsed second part.
        localMessage3.arg2 = Integer.valueOf(Integer.valueOf(arrayOfString3[1]).intValue()).intValue();
        // The message is queued on the activity's handler, which handles it after this click
        // returns.
        localAirticketListActivity3.handler.sendMessage(localMessage3);
      }
    }
    else if (this.adapter.callback == AirTicketSelectListener.DOUBLE_GO)
    {
      AirticketListActivity localAirticketListActivity2 = (AirticketListActivity)this.adapter.activity;
      if (localAirticketListActivity2 != null)
      {
        Message localMessage2 = new Message();
        localMessage2.what = 1;
        String[] arrayOfString2 = ((String)paramView.getTag()).split(":");
        localMessage2.arg1 = Integer.valueOf(arrayOfString2[0]).intValue();
        localMessage2.arg2 = Integer.valueOf(Integer.valueOf(arrayOfString2[1]).intValue()).intValue();
        localAirticketListActivity2.handler.sendMessage(localMessage2);
      }
    }
    else if (this.adapter.callback == AirTicketSelectListener.DOUBLE_BACK)
    {
      AirticketListActivity localAirticketListActivity1 = (AirticketListActivity)this.adapter.activity;
      if (localAirticketListActivity1 != null)
      {
        Message localMessage1 = new Message();
        localMessage1.what = 2;
        String[] arrayOfString1 = ((String)paramView.getTag()).split(":");
        localMessage1.arg1 = Integer.valueOf(arrayOfString1[0]).intValue();
        localMessage1.arg2 = Integer.valueOf(Integer.valueOf(arrayOfString1[1]).intValue()).intValue();
        localAirticketListActivity1.handler.sendMessage(localMessage1);
      }
    }
  }
}
