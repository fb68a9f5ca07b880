/*
 * Open and close callbacks; unlike the module interfaces, it doesn't extend ErrorCallback.
 */
package com.landicorp.comm.link;

public abstract interface ConnectionListener
{
  public abstract void onOpen();

  public abstract void onClose();
}
