/*
 * Runs controller steps on the handler's looper thread, keyed by message.what: 1 shows message.obj
 * as text, 5 starts ReloadTask, 6 starts QueryCardTask, 8 calls onSwipeSuccess and 9 shows the PIN
 * dialog.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.os.Handler;
import android.os.Message;

final class CardSwipeHandler extends Handler {
   final CardSwipeController owner;

   CardSwipeHandler(CardSwipeController owner) {
      this.owner = owner;
   }

   @Override
   public final void handleMessage(Message message) {
      switch (message.what) {
         case 1:
            this.owner.messenger.sendMessage(this.owner.messenger.textMessage(String.valueOf(message.obj)));
            break;
         case 5:
            (new ReloadTask(this.owner, this.owner.activity, "正在加载", "获取数据失败")).execute(new String[0]);
            break;
         case 6:
            (new QueryCardTask(this.owner, this.owner.activity, "正在加载", "获取数据失败")).execute(new String[0]);
            break;
         case 8:
            CardSwipeController.onSwipeSuccess(this.owner);
            break;
         case 9:
            // Only mode 2 creates the dialog, so in other modes message 9 does nothing, like any
            // unlisted code.
            if (this.owner.dialog != null) {
               this.owner.dialog.show();
            }
         default:
            break;
      }

   }
}
