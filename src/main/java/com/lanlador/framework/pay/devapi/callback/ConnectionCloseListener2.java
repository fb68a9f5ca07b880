/*
 * Connection-close listener that openDevice passes to the driver's connect call; it inspects the
 * close event's success and failure state but changes no controller state.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.os.Handler;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;

final class ConnectionCloseListener2 implements DeviceEventListener {
   final CardSwipeController owner;

   ConnectionCloseListener2(CardSwipeController owner) {
      this.owner = owner;
   }

   @Override
   public final Handler getUIHandler() {
      // Returning null gives the driver no UI handler for this listener.
      return null;
   }

   @Override
   public final void onEvent(DeviceEvent event, Handler handler) {
      ConnectionCloseEvent closeEvent = (ConnectionCloseEvent) event;
      closeEvent.isSuccess();

      if (closeEvent.isFailed()) {
         (new StringBuilder("设备链接异常断开！")).append(closeEvent.getException().getMessage());
      }

   }
}
