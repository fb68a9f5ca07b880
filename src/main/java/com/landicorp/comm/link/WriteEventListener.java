/*
 * Receives CardData through onWriteEvent, plus ErrorCallback's inherited members.
 */
package com.landicorp.comm.link;

import com.landicorp.comm.link.emv.CardData;

public abstract interface WriteEventListener
  extends ErrorCallback
{
  public abstract void onWriteEvent(CardData paramCardData);
}
