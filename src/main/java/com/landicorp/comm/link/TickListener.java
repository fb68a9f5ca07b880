/*
 * Argument-less onTick callback, plus ErrorCallback's inherited members.
 */
package com.landicorp.comm.link;

public abstract interface TickListener
  extends ErrorCallback
{
  public abstract void onTick();
}
