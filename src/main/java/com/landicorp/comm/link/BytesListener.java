/*
 * Receives raw byte arrays through onBytes, plus ErrorCallback's inherited members.
 */
package com.landicorp.comm.link;

public abstract interface BytesListener
  extends ErrorCallback
{
  public abstract void onBytes(byte[] paramArrayOfByte);
}
