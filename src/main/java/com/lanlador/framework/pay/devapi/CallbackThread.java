/*
 * Runs a DeviceCallback on its own thread: start() leads to run(), which calls execute() once and
 * drops its boolean result.
 */
package com.lanlador.framework.pay.devapi;

import java.util.Map;

final class CallbackThread
  extends Thread
{
  final SwipeMessenger owner;
  private final DeviceCallback callback;
  private final Map extras = null;
  
  CallbackThread(SwipeMessenger owner, DeviceCallback callback)
  {
    this.owner = owner;
    this.callback = callback;
  }
  
  public final void run()
  {
    this.callback.execute();
  }
}
