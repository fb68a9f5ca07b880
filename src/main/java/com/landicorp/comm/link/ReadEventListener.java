/*
 * Receives a TradeResult through onReadEvent, plus ErrorCallback's inherited members.
 */
package com.landicorp.comm.link;

import com.landicorp.comm.link.emv.TradeResult;

public abstract interface ReadEventListener
  extends ErrorCallback
{
  public abstract void onReadEvent(TradeResult paramTradeResult);
}
