/*
 * Stops a running swiper session when a broadcast with the app's incoming-call action arrives, and
 * leaves an idle swiper alone. An IllegalStateException from querying or stopping the controller
 * is printed instead of thrown.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.itron.cswiper4.CSwiperControllerState;

final class IncomingCallReceiver extends BroadcastReceiver
{
  final SwiperService service;

  private IncomingCallReceiver(SwiperService paramSwiperService)
  {
    super();
    this.service = paramSwiperService;
  }

  /**
   * The byte argument is ignored; it only exposes the private constructor within the package.
   */
  IncomingCallReceiver(SwiperService paramSwiperService, byte paramByte)
  {
    this(paramSwiperService);
  }

  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    if (paramIntent.getAction().equals("com.lanlador.framework.pay.INCOMING_CALL")) {
      try
      {
        boolean bool = this.service.cswiper.getCSwiperState() == CSwiperControllerState.STATE_IDLE;
        if (!bool)
          this.service.cswiper.stopCSwiper();
      }
      catch (IllegalStateException localIllegalStateException)
      {
        localIllegalStateException.printStackTrace();
      }
    }
  }
}
