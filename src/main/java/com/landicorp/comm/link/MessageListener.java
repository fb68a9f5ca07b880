/*
 * Receives a text message through onMessage, plus ErrorCallback's inherited members.
 */
package com.landicorp.comm.link;

public abstract interface MessageListener
  extends ErrorCallback
{
  public abstract void onMessage(String paramString);
}
