/*
 * Message codes 1 to 3 choose the hook. obtainMessage takes messages from the shared pool, so each
 * built message should be sent once and then left alone.
 */
package com.lanlador.framework.pay.devapi;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Carries a driver's messages to its screen on the screen's main thread. A driver builds a message
 * with textMessage (a popup text), statusMessage (a status line) or stateMessage (an animation
 * code) and sends it; handleMessage hands it to onError, onStatus or onPluggedIn, which the screen's
 * handler overrides. A hook that is not overridden does nothing.
 */
public class SwipeMessenger
  extends Handler
{
  private static final int MSG_TEXT = 1;
  private static final int MSG_STATUS = 2;
  private static final int MSG_STATE = 3;
  
  public SwipeMessenger(Activity activity)
  {
    // Uses the activity's main looper, so messages posted from any thread are handled on the UI
    // thread in the order they were sent.
    super(activity.getMainLooper());
  }
  
  public final Message textMessage(String text)
  {
    return obtainMessage(MSG_TEXT, text);
  }
  
  public final Message statusMessage(String text)
  {
    return obtainMessage(MSG_STATUS, text);
  }
  
  public final Message stateMessage(int state)
  {
    // The state code travels in obj as an Integer, not in arg1, so onPluggedIn has to unbox it.
    return obtainMessage(MSG_STATE, Integer.valueOf(state));
  }
  
  /**
   * Runs the callback on its own thread.
   */
  public final void runConnect(DeviceCallback callback)
  {
    // Returns at once; the callback runs on a new CallbackThread, which is also given this
    // messenger.
    new CallbackThread(this, callback).start();
  }
  
  public void handleMessage(Message msg)
  {
    // Codes other than 1 to 3 match no case and are ignored.
    switch (msg.what)
    {
    case MSG_TEXT: 
      onError(msg);
      break;
    case MSG_STATUS: 
      onStatus(msg);
      break;
    case MSG_STATE: 
      onPluggedIn(msg);
    }
  }
  
  protected void onError(Message msg) {}
  
  protected void onStatus(Message msg) {}
  
  protected void onPluggedIn(Message msg) {}
}
