/*
 * Receives DataEvent objects through onDataEvent, plus ErrorCallback's inherited members.
 */
package com.landicorp.comm.link;

import com.landicorp.comm.link.emv.DataEvent;

public abstract interface DataEventListener
  extends ErrorCallback
{
  public abstract void onDataEvent(DataEvent paramDataEvent);
}
