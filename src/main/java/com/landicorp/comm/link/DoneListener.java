/*
 * Single onDone completion callback, plus ErrorCallback's inherited members.
 */
package com.landicorp.comm.link;

public abstract interface DoneListener
  extends ErrorCallback
{
  public abstract void onDone();
}
