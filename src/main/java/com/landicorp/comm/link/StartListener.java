/*
 * Argument-less onStart callback, plus ErrorCallback's inherited members.
 */
package com.landicorp.comm.link;

public abstract interface StartListener
  extends ErrorCallback
{
  public abstract void onStart();
}
