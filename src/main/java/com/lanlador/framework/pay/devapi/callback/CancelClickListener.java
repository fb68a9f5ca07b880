/*
 * Handles the PIN dialog's cancel button by powering off the card reader and finishing the hosting
 * activity, which ends the swipe.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
   final CardSwipeController owner;

   CancelClickListener(CardSwipeController owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      this.owner.device.powerOff();
      this.owner.activity.finish();
   }
}
