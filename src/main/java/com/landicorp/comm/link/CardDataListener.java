/*
 * Receives card data as four strings, plus ErrorCallback's inherited members.
 */
package com.landicorp.comm.link;

public abstract interface CardDataListener
  extends ErrorCallback
{
  public abstract void onCardData(String paramString1, String paramString2, String paramString3, String paramString4);
}
