/*
 * Receives a string through onText, plus ErrorCallback's inherited members.
 */
package com.landicorp.comm.link;

public abstract interface TextListener
  extends ErrorCallback
{
  public abstract void onText(String paramString);
}
