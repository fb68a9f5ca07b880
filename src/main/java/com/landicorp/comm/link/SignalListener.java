/*
 * Argument-less onSignal callback, plus ErrorCallback's inherited members.
 */
package com.landicorp.comm.link;

public abstract interface SignalListener
  extends ErrorCallback
{
  public abstract void onSignal();
}
