/*
 * Passes card-reader callbacks to the swipe-pay screen. onError shows message.obj as a message,
 * onStatus writes it into messageView, and onPluggedIn swaps swipeImage to one of the emvswiper
 * animations and starts it. The started animation is stored in the activity's animation field.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.devapi.SwipeMessenger;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.youft.ui.base.payflow.SwipePayActivity;

final class SwipePayEmvAnimHandler extends SwipeMessenger
{
  final SwipePayActivity swipePayActivity;

  SwipePayEmvAnimHandler(SwipePayActivity swipePayActivity, Activity activity)
  {
    super(activity);
    this.swipePayActivity = swipePayActivity;
  }

  @Override
  protected final void onError(Message message)
  {
    UiEnv.getInstance().showMessage(this.swipePayActivity, String.valueOf(message.obj), new Object[] { "" });
  }

  @Override
  protected final void onStatus(Message message)
  {
    this.swipePayActivity.messageView.setText(String.valueOf(message.obj));
  }

  @Override
  protected final void onPluggedIn(Message message)
  {
    // message.obj must read as an integer. 1 selects the plugdev frames and 2 the swiper frames.
    // Any other value leaves the image and animation as they were.
    if (Integer.parseInt(String.valueOf(message.obj)) == 1)
    {
      this.swipePayActivity.swipeImage.setImageResource(R.drawable.cswpeanimation_emvswiper_plugdev);
      // The cast needs an AnimationDrawable resource, and the field's earlier animation reference
      // is replaced.
      this.swipePayActivity.animation = ((AnimationDrawable)this.swipePayActivity.swipeImage.getDrawable());
      this.swipePayActivity.animation.start();
    }
    else if (Integer.parseInt(String.valueOf(message.obj)) == 2)
    {
      this.swipePayActivity.swipeImage.setImageResource(R.drawable.cswpeanimation_emvswiper_swiper);
      this.swipePayActivity.animation = ((AnimationDrawable)this.swipePayActivity.swipeImage.getDrawable());
      this.swipePayActivity.animation.start();
    }
  }
}
